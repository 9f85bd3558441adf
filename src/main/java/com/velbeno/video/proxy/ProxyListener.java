/*
 * Callbacks for the progress and outcome of a proxy task, each carrying the shared ProxyStats; the
 * preload in HttpProxyCache calls onResume when nothing needs fetching and onFinishWithError on
 * failure.
 */
package com.velbeno.video.proxy;

public interface ProxyListener {
    void onStart(ProxyStats stats);
    void onProgress(long loaded, long total, ProxyStats stats);
    void onError(Throwable error, ProxyStats stats);
    void onFinish(ProxyStats stats);
    void onFinishWithError(Throwable error, ProxyStats stats);
    void onResume(ProxyStats stats);
    void onCancel(ProxyStats stats);
}
