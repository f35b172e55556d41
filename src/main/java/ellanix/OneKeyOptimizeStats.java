package ellanix;

import android.content.Context;

/**
 * What one-key optimize has done, kept in the "onekeyoptimize" preference file: each figure for
 * this month ("m") and for all time ("a"). Nothing recorded yet reads 0.
 */
public class OneKeyOptimizeStats {
    private static final String PREFS_NAME = "onekeyoptimize";

    /** Cleaned memory, this month. */
    public static long getClm(Context context) {
        return get(context, "clm");
    }

    /** Cleaned memory, all time. */
    public static long getCla(Context context) {
        return get(context, "cla");
    }

    /** Freed space, this month. */
    public static long getFsm(Context context) {
        return get(context, "fsm");
    }

    /** Freed space, all time. */
    public static long getFsa(Context context) {
        return get(context, "fsa");
    }

    /** App cache cleaned in bytes, this month. */
    public static long getAppCm(Context context) {
        return get(context, "appcm");
    }

    /** App cache cleaned in bytes, all time. */
    public static long getAppCa(Context context) {
        return get(context, "appca");
    }

    /** Apps whose memory was freed, this month. */
    public static long getAppMm(Context context) {
        return get(context, "appmm");
    }

    /** Apps whose memory was freed, all time. */
    public static long getAppMa(Context context) {
        return get(context, "appma");
    }

    /** Auto-start entries stopped, this month. */
    public static long getAutoM(Context context) {
        return get(context, "autom");
    }

    /** Auto-start entries stopped, all time. */
    public static long getAutoA(Context context) {
        return get(context, "autoa");
    }

    private static long get(Context context, String key) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, key, 0L);
    }
}
