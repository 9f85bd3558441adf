package com.kwai.net.util;

import android.text.TextUtils;

public final class PageTextUtils {
    public static boolean isValid(String str) {
        // False for null, empty or the "no_more" marker; any other text is valid.
        return (TextUtils.isEmpty(str) || "no_more".equals(str)) ? false : true;
    }
}
