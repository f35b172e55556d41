package ellanix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * SIM and SMS facts read straight from TelephonyManager, for the single-SIM path (the new engine
 * goes through SimInfoManager instead).
 */
public class LegacySmsHelper {

    /**
     * Decodes the "pdus" extra of an SMS_RECEIVED intent (an array of byte arrays) in the given
     * format ("3gpp" or "3gpp2").
     */
    public static SmsMessage[] createMessagesFromPdus(Object pdus, String format) {
        Object[] parts = (Object[]) pdus;
        SmsMessage[] messages = new SmsMessage[parts.length];
        for (int i = 0; i < parts.length; i++) {
            messages[i] = SmsMessage.createFromPdu((byte[]) parts[i], format);
        }
        return messages;
    }

    /**
     * True when the device has a phone radio, so mobile data can be switched.
     */
    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isSimReady(Context context) {
        return getTelephonyManager(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isSimAvailable(Context context) {
        return isSimReady(context);
    }

    /**
     * True when there is no usable SIM.
     */
    public static boolean isUnavailable(Context context) {
        return !isSimReady(context);
    }

    /**
     * The mobile network type (TelephonyManager.NETWORK_TYPE_*), or -1 without a usable SIM.
     */
    public static int getNetworkType(Context context) {
        if (!isSimReady(context)) {
            return -1;
        }
        return getTelephonyManager(context).getNetworkType();
    }

    /**
     * The SIM's operator as MCC+MNC, e.g. "46000"; empty without a SIM.
     */
    public static String getOperatorName(Context context) {
        String operator = getTelephonyManager(context).getSimOperator();
        return operator != null ? operator : "";
    }

    public static String getSimSerial(Context context) {
        return getTelephonyManager(context).getSimSerialNumber();
    }

    /**
     * The SIM's carrier: 0 China Mobile, 1 China Unicom, 2 China Telecom, 3 any other; -1 without
     * a SIM.
     */
    public static int getType(Context context) {
        String operator = getOperatorName(context);
        if (TextUtils.isEmpty(operator)) {
            return -1;
        }
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
            return 0;
        }
        if (operator.startsWith("46001") || operator.startsWith("46006")) {
            return 1;
        }
        if (operator.startsWith("46003") || operator.startsWith("46005")) {
            return 2;
        }
        return 3;
    }

    public static int getMode(Context context) {
        return getType(context);
    }

    public static int getSimState(Context context) {
        return getType(context);
    }

    /**
     * The category (operator index) of the query the cached bill codes were fetched for, -1 when
     * none. The settings page saves the picked one first, so it compares against this.
     */
    public static int getSavedCategory(Context context) {
        return BillGuardPrefs.getNumberOperator(context);
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
