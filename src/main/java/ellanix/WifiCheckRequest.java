package ellanix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;

/**
 * One check of the connected Wi-Fi network: RouterChecker looks at its DNS server (risk 1) and
 * whether it answers for hosts that cannot exist (risk 2). The result is cached per SSID and
 * handed to the callback, if any.
 */
public class WifiCheckRequest extends RouterCheckListener {
    public static final int RISK_DNS = 1;
    public static final int RISK_HIJACK = 2;

    private final Context context;
    private final CacheCallback callback;
    private boolean dnsOk = true;
    private boolean hijacked;

    public WifiCheckRequest(Context context, CacheCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public WifiCheckInfo check() throws RemoteException {
        String ssid = SizeFormatter.getSsid(context);
        WifiCheckInfo info = new WifiCheckInfo();
        info.timestamp = System.currentTimeMillis();
        info.available = NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
        if (info.available) {
            new RouterChecker(context).startCheck(this);
            info.authenticated = true;
            info.statusMap.put(RISK_DNS, riskState(!dnsOk));
            info.statusMap.put(RISK_HIJACK, riskState(hijacked));
            if (ssid.length() > 0) {
                WifiCheckManager.getInstance(context).putResult(ssid, info);
            }
        }
        if (callback != null) {
            callback.onResult(info);
        }
        return info;
    }

    private static RiskState riskState(boolean detected) {
        RiskState state = new RiskState();
        state.detected = detected;
        return state;
    }

    @Override
    public void onCheckStart() {
    }

    @Override
    public void onResult(boolean isBlockedRouter) {
        hijacked = isBlockedRouter;
    }

    @Override
    public void onInfo(boolean isLocal, String bssid) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onProgressFlag(int progress, boolean passed) {
        if (progress == 60) {
            dnsOk = passed;
        }
    }

    @Override
    public void onFinished() {
    }
}
