package com.velbeno.channelx.video.detail.contract;

/**
 * Playback operations shared by player presenters.
 */
public interface PlaybackControl {

    void pause();

    void release();

    void start();

    /**
     * Reports the current state; callers use it to decide between pause and start.
     */
    boolean isPaused();
}
