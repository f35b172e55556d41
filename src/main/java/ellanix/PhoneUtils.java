package ellanix;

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

    /** Whether the number belongs to one of the user's contacts. */
    public static boolean isContact(Context context, String number) {
        return DeviceUtil.isKnownNumber(context, true, number);
    }
}
