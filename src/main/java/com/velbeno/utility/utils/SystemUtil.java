/*
 * Reads process, network and device facts from Android system services. The process name and
 * device id are kept in static fields once found, so later calls skip the system lookups. The
 * device id is also written to private preferences and read back from there when the telephony
 * lookup yields nothing. Failures are printed and turned into null results.
 */
package com.velbeno.utility.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velbeno.preferences.PreferenceHelper;

import java.util.List;

public final class SystemUtil
{
    private static String processName;
    private static String deviceId;

    /**
     * True only when the current process name equals the package name; a null name from a failed
     * lookup gives false.
     */
    public static boolean isMainProcess(Context context)
    {
        String name = getProcessName(context);
        return !TextUtils.isEmpty(name) && name.equals(context.getPackageName());
    }

    /**
     * Finds this process by matching its pid in the running process list. Only a found name is
     * cached, so after a null result the next call queries the ActivityManager again.
     */
    private static String getProcessName(Context context)
    {
        if(!TextUtils.isEmpty(processName))
            return processName;
        try
        {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager)context.getSystemService("activity");
            if(manager == null)
                return null;
            List<ActivityManager.RunningAppProcessInfo> apps = manager.getRunningAppProcesses();
            if(apps == null)
                return null;
            for (ActivityManager.RunningAppProcessInfo process : apps)
            {
                if(process.pid != pid)
                    continue;
                processName = process.processName;
                return processName;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isLollipopOrLater(int version)
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns null both when the connectivity service is absent and when the query throws, as well
     * as when there is no active network.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context)
    {
        NetworkInfo info;
        ConnectivityManager connMng = (ConnectivityManager)context.getSystemService("connectivity");
        if(connMng == null)
            return null;
        try
        {
            info = connMng.getActiveNetworkInfo();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * The telephony lookup runs only while no id is cached. The id is written to preferences only
     * when none is stored there yet, so an existing stored id is kept. An exception ends that
     * block, but the preference fallback below still runs; with permission denied and nothing
     * stored, the result is null.
     */
    public static String getDeviceId(Context context)
    {
        try
        {
            if(TextUtils.isEmpty(deviceId))
            {
                // Below API 23 the permission is granted at install. From 23 on it is checked at
                // runtime.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
                    deviceId = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
                if(!TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(loadCachedDeviceId(context)))
                    PreferenceHelper.getPreferences(context, "SystemUtil", Context.MODE_PRIVATE).edit().putString("KEY_DEVICE_ID", deviceId).apply();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(deviceId))
            deviceId = loadCachedDeviceId(context);
        return deviceId;
    }

    private static String loadCachedDeviceId(Context context)
    {
        return PreferenceHelper.getPreferences(context, "SystemUtil", Context.MODE_PRIVATE).getString("KEY_DEVICE_ID", null);
    }
}
