package ellanix;

import android.content.Context;

/**
 * Per-app traffic settings: whether day rows are kept yet (the first day change only starts the
 * count), and the comma-separated uids whose traffic is not stored for the day.
 */
public class ExcludedUidStore {

    public static boolean isTrafficEnabled(Context context) {
        return NetFlowSettings.getBoolean(context, "app_traffic_inited", false);
    }

    public static void initTraffic(Context context) {
        NetFlowSettings.setBoolean(context, "app_traffic_inited", true);
    }

    public static String getExcludedUids(Context context) {
        return PreferenceStore.getInstance().get(context, "netflow_settings", "excluded_uids", "");
    }

    public static void setExcludedUids(Context context, String uids) {
        PreferenceStore.getInstance().put(context, "netflow_settings", "excluded_uids", uids);
    }
}
