package com.velbeno.channelx.entity;

import java.io.Serializable;

/**
 * The user who posted a video.
 */
public class Author implements Serializable {
    String name;
    String headUrl;

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
