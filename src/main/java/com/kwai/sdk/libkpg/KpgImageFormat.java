/*
 * Holds the shared ImageFormat value that KpgFormatChecker reports for KPG data.
 */
package com.kwai.sdk.libkpg;

import com.facebook.imageformat.ImageFormat;

public final class KpgImageFormat {
    public static final ImageFormat KPG_FORMAT = new ImageFormat("KPG", "kpg");
}
