package com.velbeno.channelx.entity;

/**
 * One comment and its author.
 */
public class Comment {
    public String content;
    public String userId;
    public String userName;
    public String avatarUrl;
}
