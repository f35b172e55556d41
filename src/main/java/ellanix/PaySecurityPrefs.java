package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay-security settings (see PaySecuritySettings) plus the protection entry's state: the saved
 * enter-screen state, the status text and operation config it shows, the SMS hint flag and the
 * claim reminder times.
 */
public class PaySecurityPrefs extends PaySecuritySettings {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("pay_security", Context.MODE_PRIVATE);
    }

    public static boolean isProtectionEnabled(Context context) {
        return SafeUrlLookup.isProtected(context);
    }

    /** The enter screen's last saved state (1 = protection started). */
    public static int getSecurityState(Context context) {
        return prefs(context).getInt("security_state", 0);
    }

    public static void setSecurityState(Context context, int state) {
        prefs(context).edit().putInt("security_state", state).apply();
    }

    /** The protection status text to show, or null when none is stored. */
    public static String getStatusDescription(Context context) {
        return prefs(context).getString("status_description", null);
    }

    /** The stored operation config JSON (title, url, url_title), or null. */
    public static String getOperationConfig(Context context) {
        return prefs(context).getString("operation_config", null);
    }

    public static void setEnterActivityActive(Context context, boolean active) {
        prefs(context).edit().putBoolean("enter_active", active).apply();
    }

    public static boolean isSmsHintShown(Context context) {
        return prefs(context).getBoolean("sms_hint_shown", false);
    }

    public static void setSmsHintShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("sms_hint_shown", shown).apply();
    }

    public static void setClaimAlarmTime(Context context, long time) {
        prefs(context).edit().putLong("claim_alarm_time", time).apply();
    }

    /** Counts a dismissal of the claim reminder by its close button. */
    public static void markClaimAlarmDismissed(Context context) {
        SharedPreferences p = prefs(context);
        p.edit().putInt("claim_alarm_dismissed", p.getInt("claim_alarm_dismissed", 0) + 1).apply();
    }
}
