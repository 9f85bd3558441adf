package com.kwai.sdk.libkpg.common;

import android.content.Context;

/**
 * The application context for the KPG library; set before KpgUtil loads its native libraries.
 */
public final class KpgContextHolder {
    public static Context appContext;
}
