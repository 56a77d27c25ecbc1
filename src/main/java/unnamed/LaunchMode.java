package unnamed;

/**
 * How the installer was started: mode 1 and 3 are web launches, which read their media from
 * where they were downloaded unless the media are on this machine. Set by the installer's start.
 */
public class LaunchMode
{
    /**
     * Both fields are shared statics: mode 0 and no local media until set.
     */
    private static int mode;
    private static boolean localMedia;

    public static int getMode() { return mode; }
    public static void setMode(int launchMode) { mode = launchMode; }
    public static boolean isLocalMedia() { return localMedia; }
    public static void setLocalMedia(boolean local) { localMedia = local; }
}
