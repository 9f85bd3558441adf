package com.kwai.sdk.libkpg.loader;

import com.getkeepsafe.relinker.ReLinker;
import com.kwai.sdk.libkpg.common.KpgContextHolder;

/**
 * Loads the KPG library's native libraries by short name ("kpg" for libkpg.so).
 */
public final class LibraryLoader {
    public static void loadLibrary(String library) {
        ReLinker.loadLibrary(KpgContextHolder.appContext, library);
    }
}
