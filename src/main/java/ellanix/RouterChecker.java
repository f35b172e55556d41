package ellanix;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;

/**
 * Checks the connected Wi-Fi router: its DNS server must be the gateway or a private address, and
 * it must not answer for a host that cannot exist (a hijacking router does).
 */
public class RouterChecker {

    private final Context context;

    public RouterChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Runs the check on the calling thread, reporting through listener. */
    public void startCheck(RouterCheckListener listener) {
        listener.onCheckStart();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        listener.onInfo(dhcp != null && isPrivate(dhcp.gateway), info == null ? null : info.getBSSID());
        listener.onProgress(30);
        boolean dnsOk = dhcp == null || dhcp.dns1 == 0 || dhcp.dns1 == dhcp.gateway || isPrivate(dhcp.dns1);
        listener.onProgressFlag(60, dnsOk);
        boolean blocked = resolves("router-check-" + System.currentTimeMillis() + ".invalid");
        listener.onProgressFlag(100, !blocked);
        listener.onResult(blocked);
        listener.onFinished();
    }

    /** ip as DhcpInfo holds it: little-endian int. */
    static boolean isPrivate(int ip) {
        int a = ip & 0xff;
        int b = (ip >> 8) & 0xff;
        return a == 10 || a == 127 || (a == 172 && b >= 16 && b < 32) || (a == 192 && b == 168);
    }

    private static boolean resolves(String host) {
        try {
            return InetAddress.getByName(host) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
