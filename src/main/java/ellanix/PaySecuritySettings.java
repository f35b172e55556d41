package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

/** Stored pay-security settings: no-disturb, SMS protection and the saved claims amount. */
public class PaySecuritySettings {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("pay_security", Context.MODE_PRIVATE);
    }

    public static boolean isNoDisturbOn(Context context) {
        return prefs(context).getBoolean("no_disturb", false);
    }

    public static void setNoDisturbOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("no_disturb", on).apply();
    }

    /** Claims (compensation) cover payments made while payment protection is on. */
    public static boolean isClaimsEnabled(Context context) {
        return SafeUrlLookup.isProtected(context);
    }

    public static boolean isSmsProtectionEnabled(Context context) {
        return prefs(context).getBoolean("sms_protection", false);
    }

    public static void setSmsProtectionEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("sms_protection", enabled).apply();
    }

    public static long getSavedAmount(Context context) {
        return prefs(context).getLong("saved_amount", 0L);
    }

    public static void setSavedAmount(Context context, long amount) {
        prefs(context).edit().putLong("saved_amount", amount).apply();
    }

    /** The number of risky apps the last pay-security scan found. */
    public static int getRiskCount(Context context) {
        return prefs(context).getInt("risk_count", 0);
    }

    public static void setRiskCount(Context context, int count) {
        prefs(context).edit().putInt("risk_count", count).apply();
    }
}
