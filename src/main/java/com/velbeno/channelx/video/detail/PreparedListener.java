/*
 * Runs when the player has prepared: it broadcasts the buffered action FeedsGroupPresenter's
 * ScreenReceiver listens for, then starts playback, or pauses the player again if it was paused.
 */
package com.velbeno.channelx.video.detail;

import android.content.Intent;

import com.velbeno.channelx.Application;

import sg.velbeno.util.Logger;
import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener {
    private final VideoPresenter presenter;

    PreparedListener(VideoPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public final void onPrepared(IMediaPlayer mp) {
        Logger.log("VideoPresenter", "onPrepared:" + this.presenter.playUrl);
        Application.getInstance().sendBroadcast(new Intent("sg.joyo.ACTION_BUFFERED"));
        if (!this.presenter.player.isPaused()) {
            this.presenter.player.start();
        } else {
            this.presenter.player.pause();
        }
    }
}
