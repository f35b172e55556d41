/*
 * Thin wrapper over PreferenceStore for the treasure_box_prefs store. It keeps the grid JSON that
 * BeanManager.saveBeans writes and loadBeansFromPrefs reads, plus a first-entry flag.
 */
package ellanix;

import android.content.Context;

public class TreasureBoxPrefs {
    private static final String TREASURE_PREFS_NAME = "treasure_box_prefs";
    private static final String PREFS_GRID_ITEMS = "pref_treasure_grid_items";
    private static final String PREFS_FIRST_ENTRY = "pref_treasure_first_entry";

    public static void saveGridItems(Context context, String gridItems) {
        PreferenceStore.getInstance().putString(context, TREASURE_PREFS_NAME, PREFS_GRID_ITEMS, gridItems);
    }

    public static String loadGridItems(Context context) {
        // A null default means no saved grid, which makes loadBeansFromPrefs return false so
        // getBeans falls back on the defaults.
        return PreferenceStore.getInstance().getString(context, TREASURE_PREFS_NAME, PREFS_GRID_ITEMS, null);
    }

    public static void saveFirstEntry(Context context, Boolean isFirstEntry) {
        PreferenceStore.getInstance().putBoolean(context, TREASURE_PREFS_NAME, PREFS_FIRST_ENTRY, isFirstEntry.booleanValue());
    }

    public static boolean isFirstEntry(Context context) {
        // Defaults to true until saveFirstEntry stores a value.
        return PreferenceStore.getInstance().getBoolean(context, TREASURE_PREFS_NAME, PREFS_FIRST_ENTRY, true);
    }
}
