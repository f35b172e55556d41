package ellanix;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * SIM and mobile-data state for the usage card.
 */
public class MobileDataUtils {

    public static boolean isSimReady(Context context) {
        return NetworkUtils2.isSimReady(context);
    }

    /**
     * True when the user has switched mobile data off.
     */
    public static boolean isDataDisabled(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        return !manager.isDataEnabled();
    }
}
