package com.velbeno.utility;

import java.util.Locale;

public final class LocaleUtils {
    /**
     * The default locale as a language tag, e.g. zh-CN.
     */
    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
