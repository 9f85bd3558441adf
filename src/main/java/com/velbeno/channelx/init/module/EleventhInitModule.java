package com.velbeno.channelx.init.module;

import android.app.Application;

import com.kwai.app.lifecycle.AppInitTask;
import com.velbeno.channelx.account.AccountManager;

/**
 * Starts loading the saved account at start, so the first screen already sees the login.
 */
public final class EleventhInitModule extends AppInitTask {

    @Override
    public void onApplicationCreate(Application application) {
        AccountManager.getInstance();
    }
}
