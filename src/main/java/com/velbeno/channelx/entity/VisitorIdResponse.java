package com.velbeno.channelx.entity;

/**
 * The guest id the server gives a device.
 */
public class VisitorIdResponse {
    public long visitorId;
}
