package sg.velbeno;

/**
 * Facts of this build.
 */
public final class BuildInfo {
    /** The app's version; ReLinker names its copies of native libraries with it. */
    public static final String VERSION = "1.0";
}
