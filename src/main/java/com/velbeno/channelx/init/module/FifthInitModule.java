package com.velbeno.channelx.init.module;

import android.app.Application;

import com.kwai.app.lifecycle.AppInitTask;
import com.velbeno.channelx.storage.StoragePaths;

import java.io.File;

/**
 * Moves the app's storage folders into the folders this device gives the app (the app's own
 * folders when external storage is missing).
 */
public final class FifthInitModule extends AppInitTask {

    @Override
    public void onApplicationCreate(Application application) {
        File root = application.getExternalFilesDir(null);
        File data = application.getExternalCacheDir();
        StoragePaths.relocate(root != null ? root : application.getFilesDir(),
                data != null ? data : application.getCacheDir());
    }
}
