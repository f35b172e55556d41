/*
 * Downloads a server-side switch configuration from time to time and writes each switch into local
 * preference helpers. scheduleNextAlarm runs one fetch and sets the next alarm, backing off after
 * retryable network errors. fetchSwitches sends a conditional HTTP request with the stored ETag,
 * decrypts the response's datas field with DES and a session key, and applies each key present in
 * the sjws object. retryIntervalMs is static state shared by all calls in the process.
 * scheduleSync starts the chain only once, guarded by a persisted flag.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.daldato.optimizer.utils.HttpUtils;
import com.daldato.optimizer.utils.HttpUtils.HttpStatusException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfigUpdater {

    private static final String serverUrl = ServerUrls.switchConfigUrl;
    /**
     * ONE_HOUR is 3,600,000 ms and ONE_DAY is 86,400,000 ms; both are long, so the arithmetic
     * cannot overflow int.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * Backoff state held in memory: 0 means the last attempt did not ask for a retry. A process
     * restart resets it to 0.
     */
    private static long retryIntervalMs = 0;

    public static void scheduleSync(Context context) {
        if (!CommonUtils.isSwitchScheduled(context)) {
            // scheduleNextAlarm runs the network fetch before it returns, so this call blocks on
            // the request before the flag is saved.
            scheduleNextAlarm(context);
            CommonUtils.setSwitchScheduled(context, true);
        }
    }

    public static void scheduleNextAlarm(Context context) {
        boolean success = false;

        // -1 means no network: the fetch is skipped and the next try is set one hour from now,
        // with the backoff state left unchanged.
        int networkType = NetworkUtils2.getNetworkType(context);
        long interval = ONE_DAY;
        if (networkType != -1) {
            // fetchSwitches returns true only after a retryable network error
            success = fetchSwitches(context, true);
            // A false result (applied config, HTTP 304, parse error or SecurityException) resets
            // the backoff and keeps the daily interval.
            if (!success) {
                retryIntervalMs = 0;
            } else {
                // Consecutive retryable failures double the delay: 1h, 2h, 4h, 8h, 16h, then 32h
                // is clamped to 24h and stays there until a false result resets it.
                if (retryIntervalMs == 0) {
                    retryIntervalMs = 1 * ONE_HOUR;
                } else {
                    retryIntervalMs *= 2;
                }
                if (retryIntervalMs > ONE_DAY) {
                    retryIntervalMs = ONE_DAY;
                }
                interval = retryIntervalMs;
            }
        } else {
            interval = ONE_HOUR;
        }

        // The alarm time is absolute wall-clock time, now plus interval; the action string tags
        // this alarm for AlarmHelper.
        AlarmHelper.setAlarm(context, "com.daldato.optimizer.action.ALARM_EVENT_NET_SWITCH", System.currentTimeMillis()
                + interval);
    }

    /**
     * The return value tells the scheduler whether to retry soon: it is true only for an
     * IOException other than HTTP 304. Applied configs, 304, JSON or number parse errors and
     * SecurityException all return false.
     */
    public static boolean fetchSwitches(Context context, boolean scheduled) {
        // Tags this thread's network traffic for TrafficStats accounting; the finally block clears
        // the tag on every exit, including the early returns.
        TrafficStats.setThreadStatsTag(4608);

        try {
            String param = buildCategoryParam();
            // Null when no ETag is stored, so the first request goes out without If-None-Match.
            HashMap<String, String> headers = buildEtagHeaders(context);
            ArrayList<String> headerKeys = buildEtagList(context);
            // Filled during the request with the response headers named in headerKeys; only ETag
            // is read back below.
            HashMap<String, List<String>> respHeaders = new HashMap<String, List<String>>();
            // An HTTP error such as 304 arrives as an IOException that is handled in the catch
            // below, and none of the parsing runs.
            String resp = HttpUtils.request(context, serverUrl, param, headers, headerKeys, respHeaders);

            // Counted as soon as the request returns, so the count includes responses that fail to
            // parse later.
            StatsReporter.getInstance(context).report("pss", "pssp", 1);

            JsonResponseParser jsonRespParser = new JsonResponseParser();
            JSONObject jsonRespData = jsonRespParser.parse(resp);
            // A failed envelope returns false, so the scheduler waits a full day instead of
            // retrying.
            if (!jsonRespParser.isSuccess()) {
                Logger4.debug("switchmgr", "bad response: " + resp + " for ysconfigs");
                return false;
            }
            // getString throws JSONException when datas is missing, which also ends the method
            // with false.
            String dataEncyption = jsonRespData.getString("datas");
            if (TextUtils.isEmpty(dataEncyption)) {
                return false;
            }
            // Decryption combines the app's DES key with the session key taken from the parsed
            // envelope; the plaintext must be JSON.
            dataEncyption = DesCrypto
                    .decryptToString(ServerUrls.desKey, jsonRespParser.getSessionKey(), dataEncyption);
            JSONObject configJasonObj = new JSONObject(dataEncyption);
            // getJSONObject throws when sjws is missing, and the method returns false before any
            // ETag or switch is saved.
            configJasonObj = configJasonObj.getJSONObject("sjws");

            String etag = null;
            // The HashMap lookup is case-sensitive on "ETag". When several values arrive, the last
            // one wins; for example [a, b] stores b.
            List<String> etags = respHeaders.get("ETag");
            if (etags != null) {
                if (etags.size() == 1) {
                    etag = etags.get(0);
                } else
                    etag = etags.get(etags.size() - 1);
            }
            // The ETag and the sync mark are saved before any switch is applied, so an exception
            // in a later key returns false with both already stored.
            if (etag != null) {
                CommonUtils.setEtag(context, etag);
            }

            CommonUtils.markSwitchSynced(context);

            // Each block below runs only when its key is present and not JSON null, so absent keys
            // keep their stored values. Keys read with getBoolean, getLong, getInt or
            // getJSONObject throw JSONException on a wrong type, and that skips every key after
            // it. The opt readers fall back to a default instead.
            if (!configJasonObj.isNull("anticost_threshold")) {
                long thresholdBytes = configJasonObj.getLong("anticost_threshold");
                // Zero or negative thresholds are ignored and the previous threshold stays.
                if (thresholdBytes > 0) {
                    CommonUtils.setAntiCostThreshold(context, thresholdBytes);
                }
            }

            if (!configJasonObj.isNull("msg_controller_rate")) {
                EventReporter.setMsgControllerRate(context,
                        configJasonObj.getString("msg_controller_rate"));
            }

            if (!configJasonObj.isNull("medal_green_peace")) {
                AccountPrefs.setGreenPeaceSwitch(context,
                        configJasonObj.getBoolean("medal_green_peace"));
            }

            if (!configJasonObj.isNull("bonus_switch")) {
                BonusPrefs.setBonusSwitch(context, configJasonObj.getBoolean("bonus_switch"));
            }

            if (!configJasonObj.isNull("msg_notify_switch")) {
                ToolboxHelper.setMsgNotifySwitch(context,
                        configJasonObj.getBoolean("msg_notify_switch"));
            }

            if (!configJasonObj.isNull("new_user_login_switch")) {
                AccountPrefs.setNewUserLoginSwitch(context,
                        configJasonObj.getBoolean("new_user_login_switch"));
            }

            if (!configJasonObj.isNull("e11d1ecb")) {
                SettingsHelper.setLegacyFlag(context, configJasonObj.getBoolean("e11d1ecb"));
            }

            if (!configJasonObj.isNull("traffic_st")) {
                CommonUtils.setTrafficStartTime(context, configJasonObj.getLong("traffic_st"));
            }

            if (!configJasonObj.isNull("assist_guide")) {
                CommonUtils.setAssistGuide(context, configJasonObj.getBoolean("assist_guide"));
            }

            if (!configJasonObj.isNull("recmd_card_pts")) {
                CommonUtils
                        .setRecmdCardPoints(context, configJasonObj.getBoolean("recmd_card_pts"));
            }

            if (!configJasonObj.isNull("browser_recmd_download")) {
                CommonUtils.setBrowserRecmdDownload(context,
                        configJasonObj.getBoolean("browser_recmd_download"));
            }

            if (!configJasonObj.isNull("app_recmd_operation")) {
                CommonUtils.setAppRecmdOperation(context,
                        configJasonObj.getBoolean("app_recmd_operation"));
            }

            // The pssps count is always reported. The old value is read before the new one is
            // saved, and a change is reported with both values, new as pssscn and old as psssco.
            // For example, stored 0 and received 1 reports {pssscn:1, psssco:0}.
            if (!configJasonObj.isNull("pay_insurance_on")) {
                int payInsurance = configJasonObj.getInt("pay_insurance_on");
                StatsReporter.getInstance(context).report(
                        "pss",
                        "pssps", 1);
                int oldPayInsurance = PayInsurancePrefs.getPayInsuranceOn(context);
                if (payInsurance != oldPayInsurance) {
                    JSONObject jo = new JSONObject();
                    jo.put("pssscn", payInsurance);
                    jo.put("psssco", oldPayInsurance);
                    StatsReporter.getInstance(context).report(
                            "psssc", jo);
                }
                // Saved whether or not the value changed.
                PayInsurancePrefs.setPayInsuranceOn(context, payInsurance);
            }

            if (!configJasonObj.isNull("pay_insurance_amount")) {
                PayInsurancePrefs.setPayInsuranceAmount(context,
                        configJasonObj.getString("pay_insurance_amount"));
            }

            if (!configJasonObj.isNull("pay_net_address_on")) {
                PayInsurancePrefs.setPayNetAddressOn(context,
                        configJasonObj.getBoolean("pay_net_address_on"));
            }

            if (!configJasonObj.isNull("pay_net_address_baidu_info")) {
                PayInsurancePrefs.setPayNetAddressBaiduInfo(context,
                        configJasonObj.getString("pay_net_address_baidu_info"));
            }

            if (!configJasonObj.isNull("att_d_report_s")) {
                PackageLauncher.setAdRS(context,
                        configJasonObj.getString("att_d_report_s"));
            }

            if (!configJasonObj.isNull("claims_open_operate")) {
                PayInsurancePrefs.setClaimsOpenOperate(context,
                        configJasonObj.getString("claims_open_operate"));
            }

            if (!configJasonObj.isNull("root_sdk_config")) {
                JSONObject object = configJasonObj.getJSONObject("root_sdk_config");
                if (object != null) {
                    // The nested object is stored as its JSON text.
                    SuperModePrefs.setRootSdkConfig(context, object.toString());
                }
            }

            if (!configJasonObj.isNull("root_sdk_silent")) {
                // optBoolean turns a non-boolean value into false instead of throwing, unlike the
                // getBoolean keys above.
                SuperModePrefs.setRootSdkSilent(context, configJasonObj.optBoolean("root_sdk_silent"));
            }

            if (!configJasonObj.isNull("root_apk_enable")) {
                SuperModePrefs.setRootApkEnable(context, configJasonObj.optBoolean("root_apk_enable"));
            }

            // The mms keys are read only where MmsSupport reports support; on other devices their
            // stored values are left as they are.
            if (MmsSupport.isSupported()) {
                if (!configJasonObj.isNull("mms_guide")) {
                    boolean enable = configJasonObj.optBoolean("mms_guide");
                    CommonUtils.setMmsGuide(context, enable);
                    // Along with saving mms_guide, sync C is scheduled only when the value is
                    // true, antispam is off and the local mms guide preference is enabled.
                    if (enable &&
                            !AntiSpamSettings.getInstance(context).isAntispamEnabled() &&
                            ReportSchedulePrefs.getInstance(context).isMmsGuideEnabled()) {
                        BindSystemMmsAppUtils.getInstance(context).scheduleSyncC();
                    }
                }
                if (!configJasonObj.isNull("mms_open_service")) {
                    boolean enable = configJasonObj.optBoolean("mms_open_service");
                    CommonUtils.setMmsOpenService(context, enable);
                }
                if (!configJasonObj.isNull("mms_verifysms_pop")) {
                    boolean enable = configJasonObj.optBoolean("mms_verifysms_pop");
                    CommonUtils.setMmsVerifySmsPop(context, enable);
                }
                if (!configJasonObj.isNull("mms_open_service_all")) {
                    boolean enable = configJasonObj.optBoolean("mms_open_service_all");
                    CommonUtils.setMmsOpenServiceAll(context, enable);
                    // A true mms_open_service_all switches antispam mode on by itself, but only
                    // below Android KitKat (API 19), with antispam off, the local mms service
                    // preference enabled and a supported device.
                    if (enable &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT &&
                            !AntiSpamSettings.getInstance(context).isAntispamEnabled() &&
                            ReportSchedulePrefs.getInstance(context).isMmsServiceEnabled() &&
                            DeviceUtils.isDeviceSupported(context)) {

                        AntiSpamSettings.getInstance(context).setAntispamModeOn(true);

                        BindSystemMmsAppUtils.getInstance(context).scheduleSyncA();
                        ReportSchedulePrefs.getInstance(context).setMmsServiceOpened(false);
                        ReportSchedulePrefs.getInstance(context).setMmsVerifySmsEnabled(false);
                        // Sync C is scheduled here only when this app is the default SMS app; sync
                        // A and the notification check run in either case.
                        if (DefaultSmsChecker.isDefaultSmsApp(context)) {
                            BindSystemMmsAppUtils.getInstance(context).scheduleSyncC();
                        }
                        BindSystemMmsAppUtils.getInstance(context).showNotificationIfNeeded();

                        MmsStatReporter.reportOSAll(context);
                    }
                }
                if (!configJasonObj.isNull("mms_open_service_verifysms")) {
                    boolean enable = configJasonObj.optBoolean("mms_open_service_verifysms");
                    CommonUtils.setMmsOpenServiceVerifySms(context, enable);
                }
            }

            // The key is matched exactly as spelled here, so changing the spelling would stop it
            // matching the payload.
            if (!configJasonObj.isNull("mini_folatingview")) {
                CommonUtils.setMiniFloatingView(context,
                        configJasonObj.getBoolean("mini_folatingview"));
            }

            if (!configJasonObj.isNull("antispam_report_12321")) {
                CommonUtils.setAntispamReport12321(context,
                        configJasonObj.getBoolean("antispam_report_12321"));
            }

            if (!configJasonObj.isNull("intercept_phonelabel")) {
                CommonUtils.setInterceptPhoneLabel(context,
                        configJasonObj.getBoolean("intercept_phonelabel"));

            }

            if (!configJasonObj.isNull("red_blue_bar_switch_on")) {
                PayInsurancePrefs.setRedBlueBarSwitch(context,
                        configJasonObj.getBoolean("red_blue_bar_switch_on"));
            }

            if (!configJasonObj.isNull("permission_install_enable")) {
                SuperModePrefs.setPermissionInstallEnable(context,
                        configJasonObj.getBoolean("permission_install_enable"));
            }

            if (!configJasonObj.isNull("sp_enable")) {
                JSONObject object = configJasonObj.getJSONObject("sp_enable");
                if (object != null) {
                    // Only the nested enable field is used; when it is missing, optBoolean stores
                    // false.
                    SuperModePrefs.setSpEnable(context, object.optBoolean("enable"));
                }
            }

            if (!configJasonObj.isNull("wifi_share_award")) {
                JSONObject object = configJasonObj.getJSONObject("wifi_share_award");
                if (object != null) {
                    // award_enable and banner_url are both required; if either is missing the
                    // getter throws, and all later keys are skipped.
                    WifiMgrConfig.setShareAward(context, object.getBoolean("award_enable"));
                    WifiMgrConfig.setAwardBanner(context, object.getString("banner_url"));
                }
            }

            if (!configJasonObj.isNull("wifi_query_report")) {
                JSONObject object = configJasonObj.getJSONObject("wifi_query_report");
                // The whole nested object is handed to WifiMgrConfig rather than read field by
                // field here.
                WifiMgrConfig.loadQueryConfig(context, object);
            }

            if (!configJasonObj.isNull("wifi_history_report")) {
                WifiMgrConfig.setWifiHistoryReport(context, configJasonObj.getBoolean("wifi_history_report"));
            }

            if (!configJasonObj.isNull("wifi_home_speed_measure")) {
                JSONObject object = configJasonObj.getJSONObject("wifi_home_speed_measure");
                WifiMgrConfig.loadSpeedConfig(context, object);
            }

            if (!configJasonObj.isNull("pay_scene")) {
                boolean payScene = configJasonObj.getBoolean("pay_scene");
                PayInsurancePrefs.setPaySceneEnabled(context, payScene);
                // Besides the preference, the value is pushed into the PayStateManager singleton.
                PayStateManager.getInstance(context).setPayScene(payScene);
            }

            if (!configJasonObj.isNull("safe_wifi_scan")) {
                JSONObject object = configJasonObj.getJSONObject("safe_wifi_scan");
                if (object != null) {
                    // sw, gaptime and vpn_keep_on are all required; gaptime must be a number.
                    PayInsurancePrefs.setSafeWifiSwitch(context, object.getBoolean("sw"));
                    PayInsurancePrefs.setSafeWifiGapTime(context, object.getLong("gaptime"));
                    PayInsurancePrefs.setVpnKeepOn(context, object.getBoolean("vpn_keep_on"));
                }
            }

            if (!configJasonObj.isNull("safe_wifi_vpn_plugin_switch")) {
                JSONObject object = configJasonObj.getJSONObject("safe_wifi_vpn_plugin_switch");
                if (object != null) {
                    // switch, new_version and server_url are all required, and new_version must be
                    // an integer.
                    VpnSettings.setVpnPluginSwitch(context, object.getBoolean("switch"));
                    VpnSettings.setVpnPluginVersion(context, object.getInt("new_version"));
                    VpnSettings.setVpnPluginServerUrl(context, object.getString("server_url"));
                }
            }

            if (!configJasonObj.isNull("notify_safes_tip")) {
                boolean notifySafesTip = configJasonObj.getBoolean("notify_safes_tip");
                CommonUtils.setNotifySafesTip(context, notifySafesTip);
            }

            if (!configJasonObj.isNull("status_bar_hot_push_app")) {
                boolean statusBarHotPushApp = configJasonObj.getBoolean("status_bar_hot_push_app");
                CommonUtils.setStatusBarHotPushApp(context, statusBarHotPushApp);
            }

            if (!configJasonObj.isNull("status_bar_market_push_app")) {
                boolean statusBarMarketPushApp = configJasonObj.getBoolean("status_bar_market_push_app");
                CommonUtils.setStatusBarMarketPushApp(context, statusBarMarketPushApp);
            }

            if (!configJasonObj.isNull("baidu_assist_enable")) {
                boolean baiduAssistEnable = configJasonObj.optBoolean("baidu_assist_enable");
                CommonUtils.setBaiduAssistEnable(context, baiduAssistEnable);
            }

            if (!configJasonObj.isNull("toolbox_baidu_assist_enable")) {
                boolean toolbox_baidu_assist_enable = configJasonObj.optBoolean("toolbox_baidu_assist_enable");
                CommonUtils.setToolboxBaiduAssistEnable(context, toolbox_baidu_assist_enable);
            }

            if (!configJasonObj.isNull("app_search_haina")) {
                boolean app_search_haina = configJasonObj.optBoolean("app_search_haina");
                CommonUtils.setAppSearchHaina(context, app_search_haina);
            }

            if (!configJasonObj.isNull("search_detect_switch")) {
                boolean onOff = configJasonObj.optBoolean("search_detect_switch");
                SearchSecurityPrefs.setDetectSwitch(context, onOff);
            }

            if (!configJasonObj.isNull("acc_prevent_app_wake")) {
                boolean enabled = configJasonObj.optBoolean("acc_prevent_app_wake");
                AccessibilitySettings.setAccPreventAppWake(context, enabled);
            }

            if (!configJasonObj.isNull("show_missed_call")) {
                boolean showMissedCall = configJasonObj.optBoolean("show_missed_call");
                // Only a true value does anything, and only when missed-call support is enabled on
                // the device: the floating missed-call view is turned off, the flag is saved and
                // the notification is refreshed. A false value is not stored.
                if (showMissedCall) {
                    if (DeviceUtil.isMissedCallEnabled(context)) {
                        DeviceUtil.setFloatingMissedCall(context, false);
                        CommonUtils.setShowMissedCall(context, showMissedCall);
                        MissedCallNotifier.getInstance(context).refreshNotification();
                    }
                }
            }

            if (!configJasonObj.isNull("antispam_dynamicload")) {
                boolean dynamicload = configJasonObj.optBoolean("antispam_dynamicload");
                AntiSpamSettings.getInstance(context).setDynamicLoad(dynamicload);
            }

            if (!configJasonObj.isNull("antispam_scan_networktype")) {
                // Falls back to -1 when the value is not a number.
                int networkType = configJasonObj.optInt("antispam_scan_networktype", -1);
                AntiSpamSettings.getInstance(context).setScanNetworkType(networkType);
            }

            if (!configJasonObj.isNull("guess_you_like")) {
                boolean enabled = configJasonObj.optBoolean("guess_you_like", false);
                // Only true is stored; false leaves the old value. The refresh also needs the
                // local guess-you-like setting to be on and a non-empty contact list.
                if (enabled) {
                    CommonUtils.setGuessYouLike(context, enabled);
                    boolean actived = SettingsHelper.isGuessYouLikeEnabled(context);
                    if (actived) {
                        ArrayList contactList = ContactManager.getInstance(context).getContactList();
                        if (contactList != null && !contactList.isEmpty()) {
                            GuessYouLikeHelper.getInstance(context).refresh();
                        }
                    }
                }
            }

            if (!configJasonObj.isNull("antispam_call_forwarding")) {
                // optJSONObject skips a value that is not an object, and optString turns each
                // missing reply text into an empty string.
                JSONObject object = configJasonObj.optJSONObject("antispam_call_forwarding");
                if (object != null) {
                    String noListMsg = object.optString("number_not_exist");
                    String noServiceMsg = object.optString("out_of_service");
                    String shutdownMsg = object.optString("power_off");
                    AntiSpamSettings.getInstance(context).setNumberNotExistReply(noListMsg);
                    AntiSpamSettings.getInstance(context).setOutOfServiceReply(noServiceMsg);
                    AntiSpamSettings.getInstance(context).setPowerOffReply(shutdownMsg);
                }
            }

            if (!configJasonObj.isNull("home_safesearch_to_baidubox")) {
                boolean to_baidubox = configJasonObj.optBoolean("home_safesearch_to_baidubox");
                CommonUtils.setHomeSafeSearchToBaidubox(context, to_baidubox);
            }

            if (!configJasonObj.isNull("app_safe_upgrade")) {
                boolean app_safe_upgrade = configJasonObj.optBoolean("app_safe_upgrade");
                SafeUpgradePrefs.setCloudSwitch(context, app_safe_upgrade);
            }

            if (!configJasonObj.isNull("homepage_tickets")) {
                boolean homepage_tickets = configJasonObj.optBoolean("homepage_tickets");
                CommonUtils.setHomepageTickets(context, homepage_tickets);
            }

            if (!configJasonObj.isNull("app_search_high_speed_download")) {
                boolean app_search_high_speed_download = configJasonObj.optBoolean("app_search_high_speed_download");
                CommonUtils.setAppSearchHighSpeedDownload(context, app_search_high_speed_download);
            }

            if (!configJasonObj.isNull("vuln_whitelist")) {
                JSONArray whitelist = configJasonObj.optJSONArray("vuln_whitelist");
                // vuln_whitelist and vuln_scanapp_switch each refresh VulnScanManager after
                // saving, so both present means two refreshes.
                VulnPrefs.setVulnWhitelist(context, whitelist.toString());
                VulnScanManager.getInstance(context).refresh();
            }

            if (!configJasonObj.isNull("vuln_scanapp_switch")) {
                boolean vuln_scanapp_switch = configJasonObj.optBoolean("vuln_scanapp_switch");
                VulnPrefs.setVulnScanAppSwitch(context, vuln_scanapp_switch);
                VulnScanManager.getInstance(context).refresh();
            }

            if (!configJasonObj.isNull("vuln_switch")) {
                // switch defaults to -1 when the nested object does not contain it.
                int vulnSwitch = configJasonObj.optJSONObject("vuln_switch").optInt("switch", -1);
                VulnPrefs.setVulnSwitch(context, vulnSwitch);
            }

            if (!configJasonObj.isNull("billflow_order")) {
                JSONObject object = configJasonObj.optJSONObject("billflow_order");
                boolean enable = object.optBoolean("billflow_order_enable");
                String url = object.optString("billflow_order_url");
                CommonUtils.setBillflowOrderEnable(context, enable);
                CommonUtils.setBillflowOrderUrl(context, url);
            }

            if (!configJasonObj.isNull("weakup_baidu_appsearch")) {
                boolean onOff = configJasonObj.optBoolean("weakup_baidu_appsearch");
                CommonUtils.setWeakupBaiduAppsearch(context, onOff);
            }

            if (!configJasonObj.isNull("installer_superservice")) {
                boolean onOff = configJasonObj.optBoolean("installer_superservice");
                CommonUtils.setInstallerSuperservice(context, onOff);
            }

            if (!configJasonObj.isNull("status_launcher_installer")) {
                boolean enable = configJasonObj.optBoolean("status_launcher_installer");
                CommonUtils.setStatusLauncherInstaller(context, enable);
            }

            if (!configJasonObj.isNull("launcher_installer")) {
                JSONObject object = configJasonObj.getJSONObject("launcher_installer");
                if (object != null) {
                    JSONArray ignoreLaunchers = object.optJSONArray("ignorelaunchers");
                    // optJSONArray gives null when ignorelaunchers is missing or not an array, and
                    // that null is passed on as it is.
                    CommonUtils.setIgnoreLaunchers(context, ignoreLaunchers);
                }
            }

            if (!configJasonObj.isNull("billflow_operation")) {
                JSONObject object = configJasonObj.optJSONObject("billflow_operation");
                boolean enable = object.optBoolean("billflow_operation_enable");
                String url = object.optString("billflow_operation_url");
                CommonUtils.setBillflowOperationEnable(context, enable);
                CommonUtils.setBillflowOperationUrl(context, url);
            }

            if (!configJasonObj.isNull("billflow_recomm_enable")) {
                boolean enable = configJasonObj.optBoolean("billflow_recomm_enable");
                CommonUtils.setBillflowRecommEnable(context, enable);
            }

            if (!configJasonObj.isNull("billflow_dualsim_enable")) {
                boolean enable = configJasonObj.optBoolean("billflow_dualsim_enable");
                CommonUtils.setBillflowDualsimEnable(context, enable);
            }

            if (!configJasonObj.isNull("billflow_alipay_notify_enable")) {
                boolean enable = configJasonObj.optBoolean("billflow_alipay_notify_enable");
                CommonUtils.setBillflowAlipayNotifyEnable(context, enable);
                // The same value is also copied into ConfigHolder as the mobile data override.
                ConfigHolder.getInstance().setMobileDataOverride(enable);
            }

            if (!configJasonObj.isNull("billflow_pay_way")) {
                JSONObject object = configJasonObj.optJSONObject("billflow_pay_way");
                // Missing way flags default to false, and a missing default way becomes an empty
                // string.
                boolean enable1 = object.optBoolean("billflow_alipay_way_enable");
                boolean enable2 = object.optBoolean("billflow_yl_way_enable");
                boolean enable3 = object.optBoolean("billflow_bfb_way_enable");
                String way = object.optString("billflow_pay_way_default");
                CommonUtils.setBillflowAlipayWayEnable(context, enable1);
                CommonUtils.setBillflowYlWayEnable(context, enable2);
                CommonUtils.setBillflowBfbWayEnable(context, enable3);
                CommonUtils.setBillflowPayWayDefault(context, way);
            }

            if (!configJasonObj.isNull("superroot_recommend")) {
                JSONObject object = configJasonObj.optJSONObject("superroot_recommend");
                boolean enable = object.optBoolean("enable");
                // interval defaults to 0 when missing.
                int interval = object.optInt("interval");
                SuperModePrefs.setRootRecommendEnable(context, enable);
                SuperModePrefs.setRootRecommendInterval(context, interval);
            }

            if (!configJasonObj.isNull("inject_system_switch")) {
                boolean onOff = configJasonObj.optBoolean("inject_system_switch");
                SuperModePrefs.setInjectSystemSwitch(context, onOff);
            }

            if (!configJasonObj.isNull("auth_switch")) {
                // getBoolean throws here on a non-boolean value, unlike the optBoolean keys around
                // it.
                boolean value = configJasonObj.getBoolean("auth_switch");
                ScanStateChecker.setAuthSwitch(context, value);
            }

            if (!configJasonObj.isNull("update_count")) {
                JSONObject object = configJasonObj.optJSONObject("update_count");
                int count = object.optInt("count");
                PackageLauncher.setUpdateMax(context, count);
            }

            if (!configJasonObj.isNull("optimize_score")) {
                // The score arrives as a string and is parsed; a non-numeric value throws
                // NumberFormatException, which is caught below and gives false.
                int value = Integer.parseInt(configJasonObj.getString("optimize_score"));
                DiagnosticPrefs.setOptimizeScore(context, value);
            }

        } catch (SecurityException e) {
            // A SecurityException during the request or parsing returns false, so no quick retry
            // is scheduled.
            return false;
        } catch (IOException e) {
            // HTTP 304 Not Modified means the stored config is current, so it is not retried.
            if (e instanceof HttpStatusException) {
                int status = ((HttpStatusException) e).getStatusCode();
                if (status == 304) {
                    return false;
                }
            }
            // Any other IO failure, including other HTTP status errors, returns true, and the
            // scheduler retries after one hour, doubling from there.
            return true;
        } catch (JSONException e) {
        } catch (NumberFormatException e) {
        } finally {
            TrafficStats.clearThreadStatsTag();
        }

        // Reached after a fully applied config and after JSON or number errors; both give false.
        return false;
    }

    /**
     * Produces the fixed parameter category=sjws, which matches the sjws object read from the
     * decrypted response.
     */
    private static String buildCategoryParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("category=").append("sjws");
        return sb.toString();
    }

    /**
     * Returns null rather than an empty map when no ETag is stored, and that null is what
     * HttpUtils receives.
     */
    private static HashMap<String, String> buildEtagHeaders(Context context) {
        HashMap<String, String> headers = null;
        String etag = CommonUtils.getEtag(context, null);
        if (etag != null) {
            headers = new HashMap<String, String>();
            headers.put("If-None-Match", etag);
        }
        return headers;
    }

    /**
     * Names ETag as the response header to collect; the respHeaders lookup above must use the same
     * spelling.
     */
    private static ArrayList<String> buildEtagList(Context context) {
        ArrayList<String> headers = new ArrayList<String>();
        headers.add("ETag");
        return headers;
    }
}
