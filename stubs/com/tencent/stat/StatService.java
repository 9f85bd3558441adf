// Stand-in for Tencent MTA's StatService (the statistics SDK is not served by any registry).
// It keeps the events it is given in memory and sends nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class StatService {

    /** Event ids tracked since the process started, oldest first. */
    public static final List<String> trackedEvents = new ArrayList<>();

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (context == null) {
            throw new MtaSDkException("context is null");
        }
        return true;
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        trackedEvents.add(eventId);
    }
}
