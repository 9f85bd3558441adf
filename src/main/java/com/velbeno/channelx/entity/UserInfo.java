/*
 * Serializable profile with public fields that callers read and set directly.
 */
package com.velbeno.channelx.entity;

import java.io.Serializable;

/**
 * The logged-in user's profile.
 */
public class UserInfo implements Serializable {
    public long id;
    public String userName;
    public String avatarUrl;
}
