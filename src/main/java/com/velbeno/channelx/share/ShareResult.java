/*
 * Mutable outcome of a share: flags, error code and text, and the raw response.
 */
package com.velbeno.channelx.share;

public final class ShareResult {
    public boolean success;
    public boolean cancelled;
    public int errCode;
    public String errStr;
    public Object resp;
}
