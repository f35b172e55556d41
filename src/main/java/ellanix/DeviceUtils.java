package ellanix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the device: maker, model, SIM slots, and what its providers offer.
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The brand in lower case, for example "samsung". */
    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** True when the device has telephony, so SMS and calls can be handled. */
    public static boolean isDeviceSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** True when the phone has two or more SIM slots. */
    public static boolean isDualSimDevice(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return tm.getPhoneCount() >= 2;
    }

    /**
     * CDMA phones are left out of the dual SIM traffic features: their data line is not told
     * apart per slot.
     */
    public static boolean isExcludedDevice(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
    }

    /** True when the provider at uri answers with a table that has the column. */
    public static boolean hasColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            return cursor != null && cursor.getColumnIndex(column) >= 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
