/*
 * Static accessors for the "diagnostic" preference file in PreferenceStore, covering home-screen
 * flags, cached scores and times, and market-tip ids. The market tip uses three keys.
 * MarketTipTask stores the newest tip id and the fetch time. checkMarketTip compares the newest id
 * with the acknowledged id to decide whether a tip is new. syncMarketTip copies the newest id into
 * the acknowledged key. MarketTipTask writes the same file and keys as string literals, so they
 * must stay equal to the constants here.
 */
package ellanix;

import android.content.Context;

public class DiagnosticPrefs {

    private static final String TAG = DiagnosticPrefs.class.getSimpleName();

    /**
     * Name of the single preference file used by every key in this class.
     */
    private static final String FILE_NAME = "diagnostic";

    private static final String FLAG_HOMEFRAGMENT_3DAYS = "homefragment_3days";

    private static final String FLAG_DIAGNOSIS_C_TIME = "diagnosis_week";

    /**
     * Newest tip id, written by MarketTipTask.
     */
    private static final String FLAG_MT_NEW = "homemtip_new";

    /**
     * Acknowledged tip id, written by syncMarketTip; a tip counts as new while it differs from
     * FLAG_MT_NEW.
     */
    private static final String FLAG_MACHINE2_MT = "home_market_tip";

    /**
     * Time in milliseconds of the last MarketTipTask fetch, used for the 30-minute throttle in
     * checkMarketTip.
     */
    private static final String KEY_LCT = "homemt_lct";

    private static final String KEY_CACHE_TIME = "cache_time";

    private static final String KEY_CACHE_SCORE = "cache_score";

    private static final String KEY_CACHE_CLEAN = "cache_clean_time";

    /**
     * Stores the value read and written by the bg-colour-change-score accessors; its getter
     * defaults to 60.
     */
    private static final String KEY_SKIP = "bg_color_change_score";

    private static final String KEY_OPTIMIZE_SCORE = "optimize_score";

    public static void setHomeFragment3Days(Context context, boolean bln) {
        PreferenceStore.getInstance().put(context, FILE_NAME, FLAG_HOMEFRAGMENT_3DAYS, bln);
    }

    public static boolean isHomeFragment3Days(Context context) {
        return PreferenceStore.getInstance().get(context, FILE_NAME, FLAG_HOMEFRAGMENT_3DAYS, false);
    }

    public static void setDiagnosisWeek(Context context, boolean bln) {
        PreferenceStore.getInstance().put(context, FILE_NAME, FLAG_DIAGNOSIS_C_TIME, bln);
    }

    public static boolean isDiagnosisWeek(Context context) {
        return PreferenceStore.getInstance().get(context, FILE_NAME, FLAG_DIAGNOSIS_C_TIME, false);
    }

    /**
     * Marks the newest tip as seen, so checkMarketTip reports false until a different id is
     * fetched. If an acknowledged id exists and no newest id has been stored, nothing is written.
     */
    public static void syncMarketTip(Context context) {
        if (!PreferenceStore.getInstance().contains(context, FILE_NAME, FLAG_MACHINE2_MT)
                || PreferenceStore.getInstance().contains(context, FILE_NAME, FLAG_MT_NEW)) {
            String newId = PreferenceStore.getInstance().get(context, FILE_NAME, FLAG_MT_NEW, null);
            PreferenceStore.getInstance().put(context, FILE_NAME, FLAG_MACHINE2_MT, newId);
        }
    }

    /**
     * The result comes from ids already stored, so it reflects the previous fetch; a refresh
     * started here reports through the callback later.
     */
    public static boolean checkMarketTip(Context context, ResultCallback callback) {
        boolean needUpdate = false;
        long lct = PreferenceStore.getInstance().get(context, FILE_NAME, KEY_LCT, 0L);
        // Fetches only if more than 1,800,000 ms (30 minutes) have passed; with no stored time,
        // lct is 0, so the first call fetches.
        if (System.currentTimeMillis() - lct > 30 * 60 * 1000) {
            TaskExecutor.getInstance().executeBkg(new MarketTipTask(context, callback));
        }

        if (!PreferenceStore.getInstance().contains(context, FILE_NAME, FLAG_MACHINE2_MT)
                || PreferenceStore.getInstance().contains(context, FILE_NAME, FLAG_MT_NEW)) {
            String syncedId = PreferenceStore.getInstance().get(context, FILE_NAME, FLAG_MACHINE2_MT, null);
            String newId = PreferenceStore.getInstance().get(context, FILE_NAME, FLAG_MT_NEW, null);
            // Example: acknowledged A and newest B gives true; a newest id that is empty or equal
            // to A gives false.
            needUpdate = !SizeFormatter3.isEmpty(newId) && !newId.equals(syncedId);
        }
        return needUpdate;
    }

    public static long getCacheTime(Context context) {
        return PreferenceStore.getInstance().get(context, FILE_NAME, KEY_CACHE_TIME, 0L);
    }

    public static void setCacheTime(Context context, long cache) {
        PreferenceStore.getInstance().put(context, FILE_NAME, KEY_CACHE_TIME, cache);
    }

    public static int getCacheScore(Context context) {
        return PreferenceStore.getInstance().get(context, FILE_NAME, KEY_CACHE_SCORE, 0);
    }

    public static void setCacheScore(Context context, int score) {
        PreferenceStore.getInstance().put(context, FILE_NAME, KEY_CACHE_SCORE, score);
    }

    public static long getCacheCleanTime(Context context) {
        return PreferenceStore.getInstance().get(context, FILE_NAME, KEY_CACHE_CLEAN, 0L);
    }

    public static void setCacheCleanTime(Context context, long clean) {
        PreferenceStore.getInstance().put(context, FILE_NAME, KEY_CACHE_CLEAN, clean);
    }

    public static void setBgColorChangeScore(Context context, int bgColor) {
        PreferenceStore.getInstance().put(context, FILE_NAME, KEY_SKIP, bgColor);
    }

    public static int getBgColorChangeScore(Context context) {
        // 60 is returned until a value has been set.
        return PreferenceStore.getInstance().get(context, FILE_NAME, KEY_SKIP, 60);
    }

    public static void setOptimizeScore(Context context, int score) {
        PreferenceStore.getInstance().put(context, FILE_NAME, KEY_OPTIMIZE_SCORE, score);
    }

}
