package ellanix;

/**
 * Reads the root SDK info ("api:N", N the Android API level it was taken on).
 */
class SdkVersionParser {
    /** Oldest API level the root SDK works on. */
    static final int MIN_API = 14;

    static boolean isSupported(String info) {
        if (info == null || !info.startsWith("api:")) {
            return false;
        }
        try {
            return Integer.parseInt(info.substring(4).trim()) >= MIN_API;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
