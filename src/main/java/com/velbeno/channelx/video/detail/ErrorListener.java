/*
 * Counts player errors for one VideoPresenter, stopping at 3 (0, 1, 2 then 3 and no further),
 * shows a short toast with the error code, and returns false so the error is reported as not
 * handled.
 */
package com.velbeno.channelx.video.detail;

import android.widget.Toast;

import com.velbeno.channelx.Application;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListener implements IMediaPlayer.OnErrorListener {
    private final VideoPresenter presenter;

    ErrorListener(VideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onError(IMediaPlayer mp, int arg, int extra) {
        if (this.presenter.errorCount < 3) {
            this.presenter.errorCount++;
        }
        Toast.makeText(Application.getInstance(), "onError " + arg, Toast.LENGTH_SHORT).show();
        return false;
    }
}
