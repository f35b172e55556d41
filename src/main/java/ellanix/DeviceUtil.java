package ellanix;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

/**
 * Screen sizes, phone numbers and the anti-spam call settings (floating caller view, labels,
 * notifications). Settings live in the "antispam_device" preferences; the alerted and pending
 * marks of labels hold only for the current call.
 */
public class DeviceUtil {

    private static final String PREFS = "antispam_device";

    /** Label indexes already alerted during the current call. */
    private static final SparseBooleanArray sAlertedLabels = new SparseBooleanArray();
    /** Label indexes filled in from the block log during the current call. */
    private static final SparseBooleanArray sPendingLabels = new SparseBooleanArray();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean getFlag(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void setFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // ---------------- screen ----------------

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float dipToPx(Context context, float dip) {
        return dip * getDisplayMetrics(context).density;
    }

    // ---------------- numbers ----------------

    /**
     * Drops separators (spaces, dashes, brackets, dots) and the China country code (+86, 0086),
     * so the same line compares equal however it was written. Null gives "".
     */
    public static String normalizePhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        String result = sb.toString();
        if (result.startsWith("+86")) {
            result = result.substring(3);
        } else if (result.startsWith("0086")) {
            result = result.substring(4);
        }
        return result;
    }

    public static String normalizeNumber(String number) { return normalizePhoneNumber(number); }
    public static String normalize(String number) { return normalizePhoneNumber(number); }

    /** True when the number belongs to one of the user's contacts. */
    public static boolean isKnownNumber(Context context, boolean isIncoming, String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            // no contacts provider, or no permission to read it
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Whether a mobile number's location is the location of the user's own number (mobile numbers
     * only; the own number is the one the user gave in the anti-spam settings).
     */
    public static boolean isLocalNumber(Context context, boolean isMobile, String location) {
        String own = AntiSpamSettings.getInstance(context).getUserPhoneNumber();
        if (!isMobile || TextUtils.isEmpty(own) || TextUtils.isEmpty(location)) {
            return false;
        }
        return location.equals(LabelManager.getInstance().getLocationQuery(context).queryLocation(
                normalizePhoneNumber(own), true, false, false));
    }

    /** The level upgrade is shown in the app now: its notice in the status bar goes. */
    public static void onAchieveUpgrade(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 35: the id AchieveRefreshReceiver posts the upgrade notice with.
        manager.cancel(35);
    }

    public static void handleAchieveUpgrade(Context context) { onAchieveUpgrade(context); }

    /** Public (business) information is not shown for the user's own contacts. */
    public static boolean shouldHidePublicInfo(Context context, boolean outCall, String number) {
        return isKnownNumber(context, !outCall, number);
    }

    /** With trust mode on, calls of contacts are left alone by the anti-spam checks. */
    public static boolean isNumberExempt(Context context, boolean isIncoming, String number) {
        return isTrustModeEnabled(context) && isKnownNumber(context, isIncoming, number);
    }

    // ---------------- settings ----------------

    public static boolean isCallAntispamOn(Context context) {
        return getFlag(context, "call_antispam", true);
    }

    public static boolean isSpamProtectionOn(Context context) { return isCallAntispamOn(context); }

    /** Notifications of blocked calls and SMS. */
    public static boolean isBlockNotifyEnabled(Context context) {
        return getFlag(context, "block_notify", true);
    }

    public static boolean isUnreadNotifyOn(Context context) { return isBlockNotifyEnabled(context); }

    public static boolean isNotifyInterceptEnabled(Context context) {
        return getFlag(context, "notify_intercept", true);
    }

    public static void setNotifyInterceptEnabled(Context context, boolean enabled) {
        setFlag(context, "notify_intercept", enabled);
    }

    public static boolean isTrustModeEnabled(Context context) {
        return getFlag(context, "trust_mode", false);
    }

    public static void setTrustModeEnabled(Context context, boolean enabled) {
        setFlag(context, "trust_mode", enabled);
    }

    public static boolean isRepeatCallEnabled(Context context) {
        return getFlag(context, "repeat_call", true);
    }

    public static void setRepeatCallEnabled(Context context, boolean enabled) {
        setFlag(context, "repeat_call", enabled);
    }

    public static boolean isOnlineQueryEnabled(Context context) {
        return getFlag(context, "online_query", true);
    }

    public static void setOnlineQueryEnabled(Context context, boolean enabled) {
        setFlag(context, "online_query", enabled);
    }

    /** Without online queries the popup shows the label already at hand instead of loading one. */
    public static boolean useCachedLabel(Context context) {
        return !isOnlineQueryEnabled(context);
    }

    public static void setFirewallNoticeChanged(Context context, boolean changed) {
        setFlag(context, "firewall_notice_changed", changed);
    }

    /** The floating view for missed calls. */
    public static boolean isMissedCallEnabled(Context context) {
        return getFlag(context, "floating_missed_call", true);
    }

    public static void setMissedCallEnabled(Context context, boolean enabled) {
        setFlag(context, "floating_missed_call", enabled);
    }

    public static void setFloatingMissedCall(Context context, boolean enabled) { setMissedCallEnabled(context, enabled); }

    /** Whether the one-time overlay permission check has run. */
    public static boolean isAddViewChecked(Context context) {
        return getFlag(context, "add_view_checked", false);
    }

    public static void markAddViewChecked(Context context) {
        setFlag(context, "add_view_checked", true);
    }

    // ---------------- floating caller view ----------------

    public static boolean isFloatingViewEnabled(Context context) {
        return getFlag(context, "floating_view", true);
    }

    /** Drawing over other apps needs a granted permission from Android 6.0 on. */
    public static boolean needsFloatingPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasFloatingPermission(Context context) {
        return !needsFloatingPermission() || Settings.canDrawOverlays(context);
    }

    /**
     * On MIUI the in-call screen covers overlay windows, so popups and the floating view are
     * removed and added again shortly after they show.
     */
    public static boolean isPopupRefreshEnabled(Context context) {
        return DeviceChecker.isSpecialDevice();
    }

    public static boolean shouldReattachFloatingView(Context context) { return isPopupRefreshEnabled(context); }

    public static int getFloatingViewX(Context context) {
        return prefs(context).getInt("floating_x", 0);
    }

    public static int getFloatingViewY(Context context) {
        return prefs(context).getInt("floating_y", 0);
    }

    public static void saveFloatingViewX(Context context, int x) {
        prefs(context).edit().putInt("floating_x", x).apply();
    }

    public static void saveFloatingViewY(Context context, int y) {
        prefs(context).edit().putInt("floating_y", y).apply();
    }

    /**
     * No floating view when it is turned off, or for a label the user chose to ignore.
     */
    public static boolean shouldSkipFloatingView(Context context, AchieveInfo.PhoneLabel label,
            int requestType, boolean isIncoming) {
        if (!isFloatingViewEnabled(context)) {
            return true;
        }
        return label != null && isLabelIgnored(context, label.getLabelIndex());
    }

    // ---------------- labels ----------------

    public static void setLabelIgnored(Context context, int labelIndex, boolean ignored) {
        setFlag(context, "label_ignored_" + labelIndex, ignored);
    }

    static boolean isLabelIgnored(Context context, int labelIndex) {
        return getFlag(context, "label_ignored_" + labelIndex, false);
    }

    /**
     * A label update is dropped for labels the user ignores, and for incoming calls while call
     * anti-spam is off.
     */
    public static boolean isLabelSuppressed(Context context, AchieveInfo.PhoneLabel label,
            int simSlot, boolean isIncoming) {
        if (isIncoming && !isCallAntispamOn(context)) {
            return true;
        }
        return label != null && isLabelIgnored(context, label.getLabelIndex());
    }

    public static boolean isLabelAlerted(Context context, int labelIndex) {
        synchronized (sAlertedLabels) {
            return sAlertedLabels.get(labelIndex, false);
        }
    }

    public static void setLabelAlerted(Context context, int labelIndex, boolean alerted) {
        synchronized (sAlertedLabels) {
            sAlertedLabels.put(labelIndex, alerted);
        }
    }

    public static boolean isLabelPending(Context context, int labelIndex) {
        synchronized (sPendingLabels) {
            return sPendingLabels.get(labelIndex, false);
        }
    }

    public static void setLabelPending(Context context, int labelIndex, boolean pending) {
        synchronized (sPendingLabels) {
            sPendingLabels.put(labelIndex, pending);
        }
    }

    /** Forgets the alerted and pending label marks when a call ends. */
    public static void resetRingState() {
        synchronized (sAlertedLabels) {
            sAlertedLabels.clear();
        }
        synchronized (sPendingLabels) {
            sPendingLabels.clear();
        }
    }

    private static SmsInfo sLastSmsInfo;

    /** Keeps the newest SMS the call service was told of. */
    public static synchronized void saveSmsInfo(SmsInfo smsInfo) {
        sLastSmsInfo = smsInfo;
    }

    public static void updateSmsRecords(Context context, java.util.List records) { PhoneLabelStore.submitSmsRecords(context, records); }
}
