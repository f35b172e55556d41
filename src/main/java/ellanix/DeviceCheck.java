package ellanix;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;

/**
 * SMS handling on this device. From KitKat on only the default SMS app receives and writes
 * messages, so the app's own SMS features need that role.
 */
public class DeviceCheck {

    /** True where the system has a default SMS app role (KitKat and later). */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLowEnd() { return isSupported(); }

    /** True when this app is the default SMS app. */
    public static boolean isSmsDefault(Context context) {
        if (!isSupported()) {
            return false;
        }
        String pkg = Telephony.Sms.getDefaultSmsPackage(context);
        return pkg != null && pkg.equals(context.getPackageName());
    }

    public static boolean isLowEnd(Context context) { return isSmsDefault(context); }
    public static boolean isEnabled(Context context) { return isSmsDefault(context); }
}
