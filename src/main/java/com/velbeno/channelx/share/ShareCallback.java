/*
 * Callback that receives a finished share's type, title, url and outcome.
 */
package com.velbeno.channelx.share;

public interface ShareCallback {
    void onResult(int type, String title, String url, ShareResult result);
}
