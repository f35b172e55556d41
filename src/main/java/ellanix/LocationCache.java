/*
 * Stores the last city and the time it was fetched in the location preference group.
 * LocationFetcher serves the city from here for six hours.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

public class LocationCache {
    public static void setCity(Context context, String city) {
        // An empty or null city removes the key, so getCity returns null rather than an empty
        // string.
        if (TextUtils.isEmpty(city)) {
            PreferenceStore.getInstance().remove(context, "location", "city");
        } else {
            PreferenceStore.getInstance().putString(context, "location", "city", city);
        }
    }

    public static String getCity(Context context) {
        return PreferenceStore.getInstance().getString(context, "location", "city", null);
    }

    public static void setCityTime(Context context, long timestamp) {
        PreferenceStore.getInstance().putLong(context, "location", "city_time", timestamp);
    }

    /**
     * Returns 0 when the time was never set, which makes the cache count as expired.
     */
    public static long getCityTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, "location", "city_time", 0L);
    }
}
