// Stand-in for the KSFFmpeg AAR's loader (com.kwai.video.ksffmpegandroid), which no registry
// serves: it loads the FFmpeg native library through the caller's loader and checks no version.
package com.kwai.video.ksffmpegandroid;

public final class KSFFmpegAARDistribution {

    public interface SoLoader {
        void loadLibrary(String library);
    }

    public static void checkVersionAndLoadFFmpeg(String version, SoLoader loader) {
        loader.loadLibrary("ffmpeg");
    }
}
