package ellanix;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the Wi-Fi networks the screen was turned on in (WifiHelper's SSID records).
 */
public class SsidRecorder {

    /** True for a named network that has no valid record yet. */
    public static boolean shouldRecord(Context context, String ssid, String bssid) {
        return !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(bssid)
                && !WifiHelper.hasValidRecord(context, ssid);
    }

    public static void record(Context context, String ssid, String bssid) {
        WifiHelper.addRecord(context, ssid);
    }
}
