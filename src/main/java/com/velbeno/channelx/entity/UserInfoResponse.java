/*
 * Reply wrapper whose one field is the user's profile.
 */
package com.velbeno.channelx.entity;

public class UserInfoResponse {
    public UserInfo userInfo;
}
