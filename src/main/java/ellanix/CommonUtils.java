package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONArray;

/**
 * The server switches (SwitchConfigUpdater stores them under their JSON names) and the checks
 * built on them, plus a few device checks. A switch the server never sent has the default given
 * with its getter.
 */
public class CommonUtils {
    private static final String PREFS_NAME = "server_switches";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    // Sync state of the switches.

    public static boolean isSwitchScheduled(Context context) {
        return prefs(context).getBoolean("switch_scheduled", false);
    }

    public static String getEtag(Context context, String defaultValue) {
        return prefs(context).getString("etag", defaultValue);
    }

    /**
     * Records now as the time of the last successful sync.
     */
    public static void markSwitchSynced(Context context) {
        putLong(context, "switch_synced_time", System.currentTimeMillis());
    }

    public static void setIgnoreLaunchers(Context context, JSONArray launchers) {
        putString(context, "ignorelaunchers", launchers == null ? null : launchers.toString());
    }

    public static void setAssistGuide(Context context, boolean enable) {
        putBoolean(context, "assist_guide", enable);
    }

    public static void setRecmdCardPoints(Context context, boolean enable) {
        putBoolean(context, "recmd_card_pts", enable);
    }

    public static void setBrowserRecmdDownload(Context context, boolean enable) {
        putBoolean(context, "browser_recmd_download", enable);
    }

    public static void setAppRecmdOperation(Context context, boolean enable) {
        putBoolean(context, "app_recmd_operation", enable);
    }

    public static void setMmsGuide(Context context, boolean enable) {
        putBoolean(context, "mms_guide", enable);
    }

    public static void setMmsOpenService(Context context, boolean enable) {
        putBoolean(context, "mms_open_service", enable);
    }

    public static void setMmsVerifySmsPop(Context context, boolean enable) {
        putBoolean(context, "mms_verifysms_pop", enable);
    }

    public static void setMmsOpenServiceAll(Context context, boolean enable) {
        putBoolean(context, "mms_open_service_all", enable);
    }

    public static void setMmsOpenServiceVerifySms(Context context, boolean enable) {
        putBoolean(context, "mms_open_service_verifysms", enable);
    }

    public static void setMiniFloatingView(Context context, boolean enable) {
        putBoolean(context, "mini_folatingview", enable);
    }

    public static void setAntispamReport12321(Context context, boolean enable) {
        putBoolean(context, "antispam_report_12321", enable);
    }

    public static void setInterceptPhoneLabel(Context context, boolean enable) {
        putBoolean(context, "intercept_phonelabel", enable);
    }

    public static void setNotifySafesTip(Context context, boolean enable) {
        putBoolean(context, "notify_safes_tip", enable);
    }

    public static void setStatusBarHotPushApp(Context context, boolean enable) {
        putBoolean(context, "status_bar_hot_push_app", enable);
    }

    public static void setStatusBarMarketPushApp(Context context, boolean enable) {
        putBoolean(context, "status_bar_market_push_app", enable);
    }

    public static void setBaiduAssistEnable(Context context, boolean enable) {
        putBoolean(context, "baidu_assist_enable", enable);
    }

    public static void setToolboxBaiduAssistEnable(Context context, boolean enable) {
        putBoolean(context, "toolbox_baidu_assist_enable", enable);
    }

    public static void setAppSearchHaina(Context context, boolean enable) {
        putBoolean(context, "app_search_haina", enable);
    }

    public static void setShowMissedCall(Context context, boolean enable) {
        putBoolean(context, "show_missed_call", enable);
    }

    public static void setGuessYouLike(Context context, boolean enable) {
        putBoolean(context, "guess_you_like", enable);
    }

    public static void setHomeSafeSearchToBaidubox(Context context, boolean enable) {
        putBoolean(context, "home_safesearch_to_baidubox", enable);
    }

    public static void setHomepageTickets(Context context, boolean enable) {
        putBoolean(context, "homepage_tickets", enable);
    }

    public static void setAppSearchHighSpeedDownload(Context context, boolean enable) {
        putBoolean(context, "app_search_high_speed_download", enable);
    }

    public static void setBillflowOrderEnable(Context context, boolean enable) {
        putBoolean(context, "billflow_order_enable", enable);
    }

    public static void setWeakupBaiduAppsearch(Context context, boolean enable) {
        putBoolean(context, "weakup_baidu_appsearch", enable);
    }

    public static void setInstallerSuperservice(Context context, boolean enable) {
        putBoolean(context, "installer_superservice", enable);
    }

    public static void setStatusLauncherInstaller(Context context, boolean enable) {
        putBoolean(context, "status_launcher_installer", enable);
    }

    public static void setBillflowOperationEnable(Context context, boolean enable) {
        putBoolean(context, "billflow_operation_enable", enable);
    }

    public static void setBillflowRecommEnable(Context context, boolean enable) {
        putBoolean(context, "billflow_recomm_enable", enable);
    }

    public static void setBillflowDualsimEnable(Context context, boolean enable) {
        putBoolean(context, "billflow_dualsim_enable", enable);
    }

    public static void setBillflowAlipayNotifyEnable(Context context, boolean enable) {
        putBoolean(context, "billflow_alipay_notify_enable", enable);
    }

    public static void setBillflowAlipayWayEnable(Context context, boolean enable) {
        putBoolean(context, "billflow_alipay_way_enable", enable);
    }

    public static void setBillflowYlWayEnable(Context context, boolean enable) {
        putBoolean(context, "billflow_yl_way_enable", enable);
    }

    public static void setBillflowBfbWayEnable(Context context, boolean enable) {
        putBoolean(context, "billflow_bfb_way_enable", enable);
    }

    public static void setSwitchScheduled(Context context, boolean enable) {
        putBoolean(context, "switch_scheduled", enable);
    }

    public static void setBillflowOrderUrl(Context context, String value) {
        putString(context, "billflow_order_url", value);
    }

    public static void setBillflowOperationUrl(Context context, String value) {
        putString(context, "billflow_operation_url", value);
    }

    public static void setBillflowPayWayDefault(Context context, String value) {
        putString(context, "billflow_pay_way_default", value);
    }

    public static void setEtag(Context context, String value) {
        putString(context, "etag", value);
    }

    public static void setAntiCostThreshold(Context context, long value) {
        putLong(context, "anticost_threshold", value);
    }

    public static void setTrafficStartTime(Context context, long value) {
        putLong(context, "traffic_st", value);
    }

    // Checks on the switches.

    public static boolean isAlipayEnabled(Context context) {
        return prefs(context).getBoolean("billflow_alipay_way_enable", true);
    }

    public static boolean isBaifubaoEnabled(Context context) {
        return prefs(context).getBoolean("billflow_bfb_way_enable", true);
    }

    public static boolean isUnionPayEnabled(Context context) {
        return prefs(context).getBoolean("billflow_yl_way_enable", true);
    }

    /**
     * The pay method to check first, "" when the server named none.
     */
    public static String getDefaultPayMethod(Context context) {
        return prefs(context).getString("billflow_pay_way_default", "");
    }

    /**
     * Whether the data plan shop offers its service page (default false).
     */
    public static boolean isShopAvailable(Context context) {
        return prefs(context).getBoolean("billflow_order_enable", false);
    }

    public static String getShopUrl(Context context) {
        return prefs(context).getString("billflow_order_url", null);
    }

    /**
     * Whether the server lets the shop report completed payments (default false).
     */
    public static boolean hasPermission(Context context) {
        return prefs(context).getBoolean("billflow_operation_enable", false);
    }

    /**
     * Start of traffic accounting: snapshots before it are not scanned (default 0).
     */
    public static long getScanThreshold(Context context) {
        return prefs(context).getLong("traffic_st", 0L);
    }

    /**
     * The balance below which a data plan is recommended, defaultValue when none is stored.
     */
    public static float getFloatConfig(Context context, float defaultValue) {
        return prefs(context).getFloat("float_config", defaultValue);
    }

    /**
     * The recommendation config, a JSON object ("{}" when none is stored).
     */
    public static String getRecommendConfig(Context context) {
        return prefs(context).getString("recommend_config", "{}");
    }

    public static boolean isReportSupported(Context context) {
        return prefs(context).getBoolean("antispam_report_12321", true);
    }

    public static boolean isRecommendSupported(Context context) {
        return prefs(context).getBoolean("guess_you_like", false);
    }

    public static boolean isBaiduSupported(Context context) {
        return prefs(context).getBoolean("baidu_assist_enable", true);
    }

    public static boolean isAntispamEnabled(Context context) {
        return prefs(context).getBoolean("intercept_phonelabel", true);
    }

    public static boolean isCallMonitorEnabled(Context context) {
        return prefs(context).getBoolean("intercept_phonelabel", true);
    }

    public static boolean supportsCallIntercept(Context context) {
        return prefs(context).getBoolean("intercept_phonelabel", true);
    }

    public static boolean supportsFloatingWindow(Context context) {
        return prefs(context).getBoolean("mini_folatingview", true);
    }

    // Device checks.

    public static boolean isOnline(Context context) {
        return NetworkUtils2.isNetworkConnected(context);
    }

    /**
     * True when the system runs in safe mode.
     */
    public static boolean isSafeMode(Context context) {
        return context.getPackageManager().isSafeMode();
    }

    /**
     * True when the device has a phone radio, so mobile data can be counted.
     */
    public static boolean isMobileSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
