/*
 * Typed getters and setters over two preference sets kept by PreferenceStore. toolbox_set holds
 * flags, timestamps and the config version, and toolbox_set2 holds cached JSON strings for groups,
 * topics and lists. migrateConfig clears those caches once per version bump. The clear methods
 * drop subsets of the toolbox_set2 caches, so the matching getters return null until the setters
 * write them again.
 */
package ellanix;

import android.content.Context;

public class ToolboxPrefs
{
    /**
     * Many keys below share these two set names; renaming either one orphans every value already
     * stored under it.
     */
    private static final String PREF_SET = "toolbox_set";
    private static final String PREF_SET2 = "toolbox_set2";

    /**
     * Returns default_val when the key has never been written.
     */
    public static long getAppsInstallerTime(Context ctxt, long default_val)
    {
        long val = PreferenceStore.getInstance().getLong(ctxt, PREF_SET, "apps_installer_time", default_val);
        return val;
    }

    public static void setAppsInstallerTime(Context ctxt, long val)
    {
        PreferenceStore.getInstance().putLong(ctxt, PREF_SET, "apps_installer_time", val);
    }

    public static boolean getClickedDapps(Context ctxt, boolean default_val)
    {
        boolean val = PreferenceStore.getInstance().getBoolean(ctxt, PREF_SET, "clicked_dapps", default_val);
        return val;
    }

    public static void setClickedDapps(Context ctxt, boolean val)
    {
        PreferenceStore.getInstance().putBoolean(ctxt, PREF_SET, "clicked_dapps", val);
    }

    /**
     * Returns false when the key has never been written.
     */
    public static boolean getSkipBdag(Context ctxt)
    {
        boolean val = PreferenceStore.getInstance().getBoolean(ctxt, PREF_SET, "skip_bdag", false);
        return val;
    }

    public static void setSkipBdag(Context ctxt, boolean val)
    {
        PreferenceStore.getInstance().putBoolean(ctxt, PREF_SET, "skip_bdag", val);
    }

    /**
     * Whether the user let a recommended app download along with a toolbox app.
     */
    public static void setCarryDownloadEnabled(Context ctxt, boolean val)
    {
        PreferenceStore.getInstance().putBoolean(ctxt, PREF_SET, "carry_download", val);
    }

    public static long getCheckTime(Context ctxt, long default_val)
    {
        // migrateConfig removes this exact key string, so a rename must be made in both places.
        long val = PreferenceStore.getInstance().getLong(ctxt, PREF_SET, "ckeck_time", default_val);
        return val;
    }

    public static void setCheckTime(Context ctxt, long val)
    {
        PreferenceStore.getInstance().putLong(ctxt, PREF_SET, "ckeck_time", val);
    }

    /**
     * Returns 0 when no tips time has been stored.
     */
    public static long getToolboxTipsTime(Context ctxt)
    {
        long val = PreferenceStore.getInstance().getLong(ctxt, PREF_SET, "toolbox_tips_time", 0L);
        return val;
    }

    public static void setToolboxTipsTime(Context ctxt, long val)
    {
        PreferenceStore.getInstance().putLong(ctxt, PREF_SET, "toolbox_tips_time", val);
    }

    /**
     * Raising this value makes migrateConfig run its cleanup once more on every install whose
     * stored version is lower.
     */
    private static final int PREF_SET_VERSION = 10;

    public static void migrateConfig(Context ctxt)
    {
        // A missing version reads as 0, so a fresh install also runs the cleanup once.
        int version = PreferenceStore.getInstance().getInt(ctxt, PREF_SET, "config_ver", 0);
        if (version < PREF_SET_VERSION) {
            // This cache key lives in toolbox_set, while the other cleared caches live in
            // toolbox_set2.
            PreferenceStore.getInstance().remove(ctxt, PREF_SET, "s_config_json");

            // Once the new version is written, later calls skip this block until PREF_SET_VERSION
            // rises again.
            PreferenceStore.getInstance().putInt(ctxt, PREF_SET, "config_ver", PREF_SET_VERSION);

            // With the check time removed, getCheckTime returns the caller's default on its next
            // call.
            PreferenceStore.getInstance().remove(ctxt, PREF_SET, "ckeck_time");
            // Both the current and the pending config JSON are removed, so neither survives the
            // version change.
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "config_json");
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "pending_config_json");

            // clear ad list and app rank list cache
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "ad_list");
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "app_rank_list");

            // clear game config cache
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "game_config_json");

            // These eight removals are the same as in clearCachedLists, so a new cached key
            // belongs in both lists.
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_recommend_group_json");
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_topic_group_json");
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_game_group_json");
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_application_group_json");
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_single_topic");
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_recommend_list");
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_game_list");
            PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_application_list");
        }
    }

    /**
     * Removes all eight cached group, topic and list strings in toolbox_set2; flags, times and the
     * config version in toolbox_set stay untouched.
     */
    public static void clearCachedLists(Context ctxt)
    {
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_recommend_group_json");
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_topic_group_json");
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_game_group_json");
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_application_group_json");
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_single_topic");
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_recommend_list");
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_game_list");
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_application_list");
    }

    /**
     * Removes only the recommend group, single topic and recommend list caches; the topic, game
     * and application caches stay.
     */
    public static void clearRecommendCache(Context ctxt)
    {
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_recommend_group_json");
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_single_topic");
        PreferenceStore.getInstance().remove(ctxt, PREF_SET2, "toolbox_recommend_list");
    }

    public static void setRecommendGroupJson(Context ctxt, String data)
    {
        PreferenceStore.getInstance().putString(ctxt, PREF_SET2, "toolbox_recommend_group_json", data);
    }

    /**
     * The toolbox_set2 getters return null when a key is unset or cleared, so callers must handle
     * a missing cache.
     */
    public static String getRecommendGroupJson(Context ctxt)
    {
        return PreferenceStore.getInstance().getString(ctxt, PREF_SET2, "toolbox_recommend_group_json", null);
    }

    public static String getTopicGroupJson(Context ctxt)
    {
        return PreferenceStore.getInstance().getString(ctxt, PREF_SET2, "toolbox_topic_group_json", null);
    }

    public static void setTopicGroupJson(Context ctxt, String data)
    {
        PreferenceStore.getInstance().putString(ctxt, PREF_SET2, "toolbox_topic_group_json", data);
    }

    public static void setGameGroupJson(Context ctxt, String data)
    {
        PreferenceStore.getInstance().putString(ctxt, PREF_SET2, "toolbox_game_group_json", data);
    }

    public static String getGameGroupJson(Context ctxt)
    {
        return PreferenceStore.getInstance().getString(ctxt, PREF_SET2, "toolbox_game_group_json", null);
    }

    public static void setApplicationGroupJson(Context ctxt, String data)
    {
        PreferenceStore.getInstance().putString(ctxt, PREF_SET2, "toolbox_application_group_json", data);
    }

    public static String getApplicationGroupJson(Context ctxt)
    {
        return PreferenceStore.getInstance().getString(ctxt, PREF_SET2, "toolbox_application_group_json", null);
    }

    public static void setSingleTopic(Context ctxt, String data)
    {
        PreferenceStore.getInstance().putString(ctxt, PREF_SET2, "toolbox_single_topic", data);
    }

    public static String getSingleTopic(Context ctxt)
    {
        return PreferenceStore.getInstance().getString(ctxt, PREF_SET2, "toolbox_single_topic", null);
    }

    public static void setRecommendList(Context ctxt, String data)
    {
        PreferenceStore.getInstance().putString(ctxt, PREF_SET2, "toolbox_recommend_list", data);
    }

    public static String getRecommendList(Context ctxt)
    {
        return PreferenceStore.getInstance().getString(ctxt, PREF_SET2, "toolbox_recommend_list", null);
    }

    public static void setGameList(Context ctxt, String data)
    {
        PreferenceStore.getInstance().putString(ctxt, PREF_SET2, "toolbox_game_list", data);
    }

    public static String getGameList(Context ctxt)
    {
        return PreferenceStore.getInstance().getString(ctxt, PREF_SET2, "toolbox_game_list", null);
    }

    public static void setApplicationList(Context ctxt, String data)
    {
        PreferenceStore.getInstance().putString(ctxt, PREF_SET2, "toolbox_application_list", data);
    }

    public static String getApplicationList(Context ctxt)
    {
        return PreferenceStore.getInstance().getString(ctxt, PREF_SET2, "toolbox_application_list", null);
    }
}
