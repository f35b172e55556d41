/*
 * Reads and writes the recommendation JSON strings in one preference store named
 * relational_recom_prefs. Both getters return null when nothing is stored, and getCards treats
 * that as empty. Only the details string is written here.
 */
package ellanix;

import android.content.Context;

public class RecommendPrefs {
    public static final String getRecommendReference(Context context) {
        return PreferenceStore.getInstance().getString(context, "relational_recom_prefs", "pref_recommend_reference",
                null);
    }

    public static final void saveRecommendDetails(Context context, String details) {
        PreferenceStore.getInstance().putString(context, "relational_recom_prefs", "pref_recommend_details", details);
    }

    public static final String getRecommendDetails(Context context) {
        return PreferenceStore.getInstance().getString(context, "relational_recom_prefs", "pref_recommend_details",
                null);
    }
}
