package ellanix;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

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
     * The SSID of the connected Wi-Fi network without its quotes, or "" when there is none.
     */
    public static String getSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (ssid.length() == 0 || WifiManager.UNKNOWN_SSID.equals(ssid) || "<unknown ssid>".equals(ssid)) {
            return "";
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

    /**
     * Opens the pay-security ("shield") settings screen. newTask: started from outside an
     * activity.
     */
    public static void openShieldSettings(Context context, boolean newTask) {
        Intent intent = new Intent(context, com.daldato.optimizer.module.paysecurity.PaySecuritySetActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the system usage-access settings, which the shield needs to see payment apps start.
     */
    public static void start(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * The number of installed payment and payment-related apps whose signature matches the one
     * recorded (the apps the running-environment screen lists).
     */
    public static int getProblemCount(Context context) {
        PayAppList payApps = PayAppList.getInstance(context);
        int count = 0;
        for (Object o : AppInfoManager.getInstance(context).getInstalledApps(true)) {
            String pkg = ((AppInfo) o).getPackageName();
            if ((payApps.isPayApp(pkg) || payApps.isPayRelatedApp(pkg))
                    && SignatureChecker.getInstance(context).getSignType(pkg) == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * The pay-security state: 0 payment protection off, 1 on with no risky app, 2 on with risky
     * apps at the last scan (see PaySecurityDataSource).
     */
    public static int getScanState(Context context) {
        if (!SafeUrlLookup.isProtected(context)) {
            return 0;
        }
        return PaySecuritySettings.getRiskCount(context) == 0 ? 1 : 2;
    }
}
