package com.velbeno.channelx.init.module;

import android.app.Application;

import com.kwai.app.lifecycle.AppInitTask;
import com.velbeno.channelx.proxy.ProxyHelper;

/**
 * Starts the local video proxy, in the video cache folder the storage paths now give.
 */
public final class NinthInitModule extends AppInitTask {

    @Override
    public void onApplicationCreate(Application application) {
        ProxyHelper.getProxyServer(application);
    }
}
