package ellanix;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.daldato.optimizer.module.appmgr.NotifyManagementActivity;

/**
 * Byte sizes as text (as SizeFormatter3 formats them) and the current Wi-Fi network's names.
 */
public class SizeFormatter {

    public static String formatSize(long bytes, boolean shortForm) {
        return SizeFormatter3.formatSize(bytes, shortForm);
    }

    public static String formatSize(long bytes) {
        return SizeFormatter3.formatSize(bytes, true);
    }

    /**
     * {number, unit} in the short form.
     */
    public static String[] formatSizeParts(long bytes) {
        return SizeFormatter3.splitSize(bytes, true);
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The SSID of the connected Wi-Fi network without its quotes, or null when there is none.
     */
    public static String getSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (ssid.length() == 0 || WifiManager.UNKNOWN_SSID.equals(ssid) || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        return ssid;
    }

    /**
     * The BSSID (access point MAC) of the connected Wi-Fi network, or null when there is none.
     */
    public static String getBssid(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? null : info.getBSSID();
    }

    /** Opens the notification shield (NotifyManagementActivity); "extra.from" is 1 from settings. */
    public static void openShieldSettings(Context context, boolean fromSettings) {
        Intent intent = new Intent(context, NotifyManagementActivity.class);
        intent.putExtra("extra.from", fromSettings ? 1 : 0);
        context.startActivity(intent);
    }
}
