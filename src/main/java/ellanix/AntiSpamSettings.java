package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.optimizer.engine.antispam.AntiSpamConstants;

/**
 * Settings of the anti-spam module, in the "antispam_settings" preference file.
 */
public class AntiSpamSettings {
    private static final String PREFS_NAME = "antispam_settings";
    private static AntiSpamSettings instance;

    private final SharedPreferences prefs;

    private AntiSpamSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AntiSpamSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AntiSpamSettings(context);
        }
        return instance;
    }

    /** Whether spam calls and messages are intercepted; default false until the user turns it on. */
    public boolean isEnabled() {
        return prefs.getBoolean("antispam_enabled", false);
    }

    public boolean isInterceptEnabled() { return isEnabled(); }
    public boolean isAntispamEnabled() { return isEnabled(); }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("antispam_enabled", enabled).apply();
    }

    public void setAntispamModeOn(boolean enabled) { setEnabled(enabled); }

    /** Whether spam SMS are intercepted; default true. */
    public boolean isSmsInterceptEnabled() {
        return prefs.getBoolean("sms_intercept", true);
    }

    /** Whether the call firewall is on; default false. */
    public boolean isFirewallEnabled() {
        return prefs.getBoolean("firewall_enabled", false);
    }

    public void setFirewallEnabled(boolean enabled) {
        prefs.edit().putBoolean("firewall_enabled", enabled).apply();
    }

    /** Whether a notice is shown when the firewall blocks a call; default true. */
    public boolean isFirewallNoticeEnabled() {
        return prefs.getBoolean("firewall_notice", true);
    }

    public void setFirewallNoticeEnabled(boolean enabled) {
        prefs.edit().putBoolean("firewall_notice", enabled).apply();
    }

    /** Whether time mode is on; default false. */
    public boolean isTimeModeEnabled() {
        return prefs.getBoolean("time_mode", false);
    }

    /** What a rejected caller hears; default busy. */
    public AntiSpamConstants.FirewallRingtone getFirewallRingtone() {
        int value = prefs.getInt("firewall_ringtone", 0);
        AntiSpamConstants.FirewallRingtone[] all = AntiSpamConstants.FirewallRingtone.values();
        return value >= 0 && value < all.length ? all[value] : AntiSpamConstants.FirewallRingtone.BUSY;
    }

    public AntiSpamConstants.FirewallRingtone getModeSetting() { return getFirewallRingtone(); }

    public void setFirewallRingtone(AntiSpamConstants.FirewallRingtone ringtone) {
        prefs.edit().putInt("firewall_ringtone", ringtone.getValue()).apply();
    }

    public void setTimeModeEnabled(boolean enabled) {
        prefs.edit().putBoolean("time_mode", enabled).apply();
    }

    /** Whether the time-mode prompt is no longer shown; default false. */
    public boolean isTimeModeNoRemind() {
        return prefs.getBoolean("time_mode_no_remind", false);
    }

    public void setTimeModeNoRemind(boolean noRemind) {
        prefs.edit().putBoolean("time_mode_no_remind", noRemind).apply();
    }

    /** Whether the signed-in user has VIP status; default false. */
    public boolean isVipUser() {
        return prefs.getBoolean("vip_user", false);
    }

    /** The user's own phone number, or "" when not known. */
    public String getUserPhoneNumber() {
        return prefs.getString("user_phone_number", "");
    }

    /** Whether "guess you like" can be offered with anti-spam; default true. */
    public boolean isGuessYouAvailable() {
        return prefs.getBoolean("guess_you_available", true);
    }

    public void setDynamicLoad(boolean dynamicLoad) {
        prefs.edit().putBoolean("dynamic_load", dynamicLoad).apply();
    }

    public void setScanNetworkType(int networkType) {
        prefs.edit().putInt("scan_network_type", networkType).apply();
    }

    public void setNumberNotExistReply(String reply) {
        prefs.edit().putString("reply_number_not_exist", reply).apply();
    }

    public void setOutOfServiceReply(String reply) {
        prefs.edit().putString("reply_out_of_service", reply).apply();
    }

    public void setPowerOffReply(String reply) {
        prefs.edit().putString("reply_power_off", reply).apply();
    }

    /** Whether incoming SMS get a label; default true. */
    public static boolean isSmsLabelOn(Context context) {
        return getInstance(context).prefs.getBoolean("sms_label", true);
    }

    /** Records that the user dismissed the anti-spam notice. */
    public static void markDismissed(Context context) {
        getInstance(context).prefs.edit().putBoolean("notice_dismissed", true).apply();
    }
}
