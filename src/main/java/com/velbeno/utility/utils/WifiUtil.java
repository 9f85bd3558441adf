/*
 * Holds a serializable record of Wi-Fi network fields readable by both Gson and Java
 * serialization.
 */
package com.velbeno.utility.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class WifiUtil
{
    /**
     * The SerializedName annotations fix the JSON keys Gson uses, so the Java field names can
     * change without changing the JSON form; the fixed serialVersionUID plays that role for Java
     * serialization.
     */
    public static final class WifiInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;
        @SerializedName(value = "level")
        public int mLevel;
        @SerializedName(value = "frequency")
        public int mFrequency;
        @SerializedName(value = "capabilities")
        public String mCapabilities;
        @SerializedName(value = "bssid")
        public String mBssid;
        @SerializedName(value = "ssid")
        public String mSsid;
        @SerializedName(value = "timestamp")
        public long mTimestamp;
    }
}
