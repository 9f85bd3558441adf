package sg.velbeno.util;

import java.util.Locale;

/**
 * Small helpers of the video page.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Counts from ten thousand on are shown in units of ten thousand ("w"), e.g. 12345 as "1.2w".
     */
    public static CharSequence formatCount(long count) {
        if (count < 10000L) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1fw", count / 10000.0);
    }
}
