package ellanix;

import android.database.Cursor;
import android.provider.CallLog;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Phone helpers of the anti-spam engine.
 */
public class PhoneUtils {

    /** Whether the device can make and receive calls. */
    public static boolean isTelephonyAvailable() {
        Context context = AppContextHolder.getContext();
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** The number without separators or the China country code; null gives "". */
    public static String normalizeNumber(String number) {
        return DeviceUtil.normalizePhoneNumber(number);
    }

    /** Numbers not looked up: the user's own number and short service numbers (under 5 digits). */
    public static boolean isExcludedNumber(Context context, String number) {
        String normalized = normalizeNumber(number);
        if (normalized.length() < 5) {
            return true;
        }
        String own = AntiSpamSettings.getInstance(context).getUserPhoneNumber();
        return own.length() > 0 && normalized.equals(normalizeNumber(own));
    }

    /** Whether the number belongs to one of the user's contacts. */
    public static boolean isContact(Context context, String number) {
        return DeviceUtil.isKnownNumber(context, true, number);
    }

    /** Whether the newest call-log entry of the number is a missed call. */
    public static boolean isMissed(Context context, String number) {
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.TYPE},
                CallLog.Calls.NUMBER + " = ?", new String[] {number}, CallLog.Calls.DATE + " DESC");
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == CallLog.Calls.MISSED_TYPE;
        } finally {
            cursor.close();
        }
    }
}
