package com.velbeno.channelx.entity;

import java.io.Serializable;

/**
 * One CDN address of an image.
 */
public class CdnNode implements Serializable {
    String url;

    public String getUrl() {
        return url;
    }
}
