// Stand-in for Tencent MTA's StatService (the statistics SDK is not served by any registry).
// It sends nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (context == null) {
            throw new MtaSDkException("context is null");
        }
        return true;
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
