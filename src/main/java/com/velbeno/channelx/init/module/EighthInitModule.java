/*
 * Init task that, when the application is created, passes it to the media player's init config.
 */
package com.velbeno.channelx.init.module;

import android.app.Application;

import com.kwai.app.lifecycle.AppInitTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayerInitConfig;

/**
 * Gives the player its application context.
 */
public final class EighthInitModule extends AppInitTask {

    @Override
    public void onApplicationCreate(Application application) {
        IjkMediaPlayerInitConfig.init(application);
    }
}
