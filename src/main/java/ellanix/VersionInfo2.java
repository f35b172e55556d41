package ellanix;

/**
 * Manage version
 */
public class VersionInfo2 {
    /**
     * Version String.
     */
    static final String VERSION = "VERSION-CmsFrontLib-1.1.5";

    /**
     * Get version.
     *
     * @return version
     */
    public static String getVersion() {
        // Strips the fixed prefix, so the result is "1.1.5".
        return VERSION.substring("VERSION-CmsFrontLib-".length());
    }
}
