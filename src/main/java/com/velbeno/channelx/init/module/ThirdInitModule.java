package com.velbeno.channelx.init.module;

import android.app.Application;
import android.os.Build;

import com.kwai.app.lifecycle.AppInitTask;
import com.prefs.store.SettingsStore;
import com.velbeno.channelx.app.DeviceInfo;
import com.velbeno.utility.utils.SystemUtil;

/**
 * Fills the device fields every API request carries: the device id (the one DebugActivity saved, else the system's), the IMEI and the model.
 */
public final class ThirdInitModule extends AppInitTask {

    @Override
    public void onApplicationCreate(Application application) {
        String systemId = SystemUtil.getDeviceId(application);
        if (systemId != null) {
            DeviceInfo.imei = systemId;
        }
        DeviceInfo.deviceId = SettingsStore.Holder.INSTANCE.get("deviceId", String.class, DeviceInfo.imei);
        DeviceInfo.model = Build.MODEL;
    }
}
