/*
 * Handles the end of playback for one VideoPresenter: it resets the frame count, starts the player
 * again unless it is paused so the video loops, and posts an EmptyVideoDetail event.
 */
package com.velbeno.channelx.video.detail;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListener implements IMediaPlayer.OnCompletionListener {
    private final VideoPresenter presenter;

    CompletionListener(VideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompletion(IMediaPlayer mp) {
        presenter.frameCount = 0;
        //repeat
        if (!presenter.player.isPaused()) {
            presenter.player.start();
        }
        EventBus.getDefault().post(new EmptyVideoDetail());

    }

}
