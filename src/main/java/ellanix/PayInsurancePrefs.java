package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The payment-insurance switches the server's config sends (see SwitchConfigUpdater).
 */
public class PayInsurancePrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("pay_insurance", Context.MODE_PRIVATE);
    }

    public static int getPayInsuranceOn(Context context) {
        return prefs(context).getInt("pay_insurance_on", 0);
    }

    public static void setPayInsuranceOn(Context context, int on) {
        prefs(context).edit().putInt("pay_insurance_on", on).apply();
    }

    public static String getPayInsuranceAmount(Context context) {
        return prefs(context).getString("pay_insurance_amount", null);
    }

    public static void setPayInsuranceAmount(Context context, String amount) {
        prefs(context).edit().putString("pay_insurance_amount", amount).apply();
    }

    public static void setPayNetAddressOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("pay_net_address_on", on).apply();
    }

    public static void setPayNetAddressBaiduInfo(Context context, String info) {
        prefs(context).edit().putString("pay_net_address_baidu_info", info).apply();
    }

    public static void setClaimsOpenOperate(Context context, String config) {
        prefs(context).edit().putString("claims_open_operate", config).apply();
    }

    public static void setRedBlueBarSwitch(Context context, boolean on) {
        prefs(context).edit().putBoolean("red_blue_bar_switch_on", on).apply();
    }

    public static void setPaySceneEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("pay_scene", on).apply();
    }

    public static void setSafeWifiSwitch(Context context, boolean on) {
        prefs(context).edit().putBoolean("safe_wifi_sw", on).apply();
    }

    public static void setSafeWifiGapTime(Context context, long gapTime) {
        prefs(context).edit().putLong("safe_wifi_gaptime", gapTime).apply();
    }

    public static void setVpnKeepOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("vpn_keep_on", on).apply();
    }
}
