package ellanix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state helpers. getNetworkType gives -1 with no connected network, 1 for Wi-Fi
 * (ConnectivityManager.TYPE_WIFI), 4 for mobile data and the ConnectivityManager type for any other
 * link (for example 9 for Ethernet).
 */
public class NetworkUtils2 {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
    public static final int TYPE_MOBILE = 4;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN
                || type == ConnectivityManager.TYPE_MOBILE_HIPRI || type == ConnectivityManager.TYPE_MOBILE_MMS
                || type == ConnectivityManager.TYPE_MOBILE_SUPL) {
            return TYPE_MOBILE;
        }
        return type;
    }

    /**
     * The subtype of the active network (a TelephonyManager.NETWORK_TYPE_* value for mobile data),
     * or -1 with no active network.
     */
    public static int getNetworkSubtype(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? -1 : info.getSubtype();
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != TYPE_NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The generation of the mobile network the SIM is on: 2, 3, 4 (LTE) or 5 (NR); -1 when
     * unknown.
     */
    public static int getNetworkOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return -1;
        }
        int type;
        try {
            type = manager.getNetworkType();
        } catch (SecurityException e) {
            return -1;
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return -1;
        }
    }
}
