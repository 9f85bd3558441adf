/*
 * Bridges a share callback to a stream: whatever the result holds, it emits the url captured at
 * construction and completes.
 */
package com.velbeno.channelx.share;

import io.reactivex.ObservableEmitter;

final class VideoShareCallback implements ShareCallback {

    private final ObservableEmitter emitter;
    private final String url;

    VideoShareCallback(ObservableEmitter emitter, String url) {
        this.emitter = emitter;
        this.url = url;
    }

    @Override
    public final void onResult(int type, String title,
            String url, ShareResult result) {
        // Uses the captured url, not the url parameter.
        WeChatShare.emitUrl(emitter, this.url);
    }
}
