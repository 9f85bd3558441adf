/*
 * Reads sizes through the activity's window and the context's resources; screen width and height
 * come from the full real display size.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen and content sizes in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    /**
     * Height of the activity's content view; 0 before it has been laid out.
     */
    public static int getContentHeight(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        return content == null ? 0 : content.getHeight();
    }

    public static int dip2px(Context context, float dip) {
        // Rounds to the nearest pixel: 10 dip at density 2.75 gives 27.5, plus 0.5 is 28.0, and
        // the int cast truncates that to 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills in the physical display size, system bars included, rather than the
        // app area.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
