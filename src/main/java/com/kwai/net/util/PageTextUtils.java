/*
 * A cursor is valid unless it is null, empty or exactly no_more; for example abc and NO_MORE are
 * both valid.
 */
package com.kwai.net.util;

import android.text.TextUtils;

public final class PageTextUtils {
    public static boolean isValid(String cursor) {
        return (TextUtils.isEmpty(cursor) || "no_more".equals(cursor)) ? false : true;
    }
}
