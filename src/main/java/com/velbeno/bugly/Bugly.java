/*
 * Wraps Tencent Bugly's CrashReport so that any Throwable from starting the reporter, posting a
 * caught exception or setting the user id is printed and swallowed instead of reaching the caller.
 * setUserId keeps the last id in a static field, and init applies that field again once the
 * reporter has started.
 */
package com.velbeno.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 崩溃统计
 *
 */
public class Bugly
{
	private static final String TAG = "Bugly";
	private static String mUserId;

    public static void init(Context context)
    {
        try {
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
            // An id set before init would otherwise never reach the reporter, so it is pushed
            // again here. A null or empty id is skipped.
            if (mUserId != null && !mUserId.isEmpty()) {
                setUserId(mUserId);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void postCatchedException(Throwable e)
    {
        try {
            CrashReport.postCatchedException(e);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

	public static void setUserId(String userId) {
        try {
            mUserId = userId;
            CrashReport.setUserId(userId);
            new StringBuilder("bugly setUserId ").append(userId).append(" done");
        } catch (Throwable t) {
            t.printStackTrace();
        }
	}
}
