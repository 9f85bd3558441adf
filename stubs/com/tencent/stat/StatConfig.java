// Stand-in for Tencent MTA's StatConfig (the statistics SDK is not served by any registry).
package com.tencent.stat;

public class StatConfig {

    private static boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
