/*
 * Stores wifi manager settings in the "wifimgr_config" preference store, one key per setter.
 * loadSpeedConfig and loadQueryConfig copy fields from a JSON object into these preferences, one
 * after another. A missing or mistyped key makes its getter throw JSONException, which reaches the
 * caller. Any fields written before that point stay written.
 */
package ellanix;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiMgrConfig {

    public static void setWifiHomeSpeedMeasureUrl(Context context, String url) {
        PreferenceStore.getInstance().putString(
                context, "wifimgr_config",
                "wifi_home_speed_measure_url", url);
    }

    /**
     * Size and time are written as ints and not checked here.
     */
    public static void setWifiHomeSpeedMeasureSize(Context context, int size) {
        PreferenceStore.getInstance().putInt(
                context, "wifimgr_config",
                "wifi_home_speed_measure_size", size);
    }

    public static void setWifiHomeSpeedMeasureTime(Context context, int time) {
        PreferenceStore.getInstance().putInt(
                context, "wifimgr_config",
                "wifi_home_speed_measure_time", time);
    }

    public static void setWifiHistoryReport(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(
                context, "wifimgr_config",
                "wifi_history_report", enabled);
    }

    /**
     * The query and report flags below are private, so outside code changes them only through
     * loadQueryConfig.
     */
    private static void setWifiQueryScreenOn(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(
                context, "wifimgr_config",
                "wifi_query_screen_on", enabled);
    }

    private static void setWifiQueryNetworkChanged(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(
                context, "wifimgr_config",
                "wifi_query_network_changed", enabled);
    }

    private static void setWifiQueryEnterWifimgr(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(
                context, "wifimgr_config",
                "wifi_query_enter_wifimgr", enabled);
    }

    private static void setWifiReportNetworkChanged(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(
                context, "wifimgr_config",
                "wifi_report_network_changed", enabled);
    }

    private static void setWifiQueryApi(Context context, String api) {
        PreferenceStore.getInstance().putString(
                context, "wifimgr_config", "wifi_query_api", api);
    }

    /**
     * Requires the url, size and time keys. getInt accepts numbers or numeric strings. For
     * example, a size of "x" throws after the url has been stored, so size and time keep their old
     * values.
     */
    public static void loadSpeedConfig(Context context, JSONObject jsonData)
            throws JSONException {
        WifiMgrConfig.setWifiHomeSpeedMeasureUrl(
                context, jsonData.getString("wifi_home_speed_measure_url"));
        WifiMgrConfig.setWifiHomeSpeedMeasureSize(
                context, jsonData.getInt("wifi_home_speed_measure_size"));
        WifiMgrConfig.setWifiHomeSpeedMeasureTime(
                context, jsonData.getInt("wifi_home_speed_measure_time"));
    }

    /**
     * The four boolean keys are required and are written in this order. wifi_query_api is
     * optional; when it is absent, null is passed to the store for that key.
     */
    public static void loadQueryConfig(Context context, JSONObject jsonData)
            throws JSONException {
        WifiMgrConfig.setWifiQueryEnterWifimgr(
                context, jsonData.getBoolean("wifi_query_enter_wifimgr"));
        WifiMgrConfig.setWifiQueryNetworkChanged(
                context, jsonData.getBoolean("wifi_query_network_changed"));
        WifiMgrConfig.setWifiQueryScreenOn(
                context, jsonData.getBoolean("wifi_query_screen_on"));
        WifiMgrConfig.setWifiReportNetworkChanged(
                context, jsonData.getBoolean("wifi_report_network_changed"));
        if (jsonData.has("wifi_query_api")) {
            WifiMgrConfig.setWifiQueryApi(
                    context, jsonData.getString("wifi_query_api"));
        } else {
            WifiMgrConfig.setWifiQueryApi(context, null);
        }
    }

    /**
     * The award banner and the share flag share the same store, but neither loader touches them.
     */
    public static void setAwardBanner(Context context, String banner) {
        PreferenceStore.getInstance().putString(
                context, "wifimgr_config", "award_banner", banner);
    }
    
    public static void setShareAward(Context context, boolean shareAward) {
        PreferenceStore.getInstance().putBoolean(
                context, "wifimgr_config", "share_award", shareAward);
    }
}
