package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the SMS/MMS reminders and reports, and the default SIM slot, in the
 * "report_schedule" preference file.
 */
public class ReportSchedulePrefs {
    private static final String PREFS_NAME = "report_schedule";
    private static ReportSchedulePrefs instance;

    private final SharedPreferences prefs;

    private ReportSchedulePrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ReportSchedulePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ReportSchedulePrefs(context);
        }
        return instance;
    }

    /** Whether the operator-info event was already reported; default false. */
    public boolean isOpsReported() {
        return prefs.getBoolean("ops_reported", false);
    }

    public void setOpsReported(boolean reported) {
        prefs.edit().putBoolean("ops_reported", reported).apply();
    }

    public void setReminderEnabled(boolean enabled) {
        prefs.edit().putBoolean("reminder_enabled", enabled).apply();
    }

    /** SIM slot the user chose as default; default 0. */
    public int getSavedDefaultSlot() {
        return prefs.getInt("default_slot", 0);
    }

    public void saveDefaultSlot(int slot) {
        prefs.edit().putInt("default_slot", slot).apply();
    }

    /** Whether the MMS guide may still be shown; default true. */
    public boolean isMmsGuideEnabled() {
        return prefs.getBoolean("mms_guide", true);
    }

    /** Whether the MMS service may still be opened; default true. */
    public boolean isMmsServiceEnabled() {
        return prefs.getBoolean("mms_service", true);
    }

    public void setMmsServiceOpened(boolean opened) {
        prefs.edit().putBoolean("mms_service", opened).apply();
    }

    public void setMmsVerifySmsEnabled(boolean enabled) {
        prefs.edit().putBoolean("mms_verify_sms", enabled).apply();
    }
}
