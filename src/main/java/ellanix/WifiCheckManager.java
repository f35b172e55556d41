/*
 * Process-wide singleton that implements the cache service, keeping one WifiCheckInfo per SSID
 * with time-based expiry. Connectivity broadcasts wake a NetworkCheckThread that calls
 * runNetworkCheck, which decides whether to check, runs a WifiCheckRequest and drives alarms
 * through the main-looper handler. When a risk is found and no VPN is approved, it opens
 * WifiAlarmActivity, and its finally block then restores VPN state. Screen-on events queue SSID
 * recording in the background.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.daldato.optimizer.module.paysecurity.wifiscan.activity.WifiAlarmActivity;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WifiCheckManager extends CacheServiceStub implements ScreenStateListener {

    Context context;

    /**
     * ConcurrentHashMap, so binder threads and the checker thread can share the cache and the
     * sweep can remove entries while iterating. Null keys and values throw NullPointerException.
     */
    private Map cache;

    /**
     * While this is true, the "checking" alarm is suppressed. It is cleared only when a Wi-Fi
     * check gets past every early return.
     */
    private boolean firstCheck = true;

    private String lastSsid;

    private long lastCheckTime = 0;

    private long lastCleanTime = 0;

    WifiAlarmNotifier notifier = null;

    /**
     * The main looper keeps notifier calls on the main thread while checks run on the checker
     * thread.
     */
    private Handler handler = new WifiCheckHandler(this, Looper.getMainLooper());

    NetworkCheckThread checker;

    private WifiCheckManager(Context context) {
        this.context = context.getApplicationContext();
        cache = new ConcurrentHashMap();
        notifier = WifiAlarmNotifier.getInstance(this.context);
        ScreenStateMonitor.getInstance(this.context).addCallback(this);

        // The thread blocks until the first wakeUp, so no check runs before a connectivity
        // broadcast.
        checker = new NetworkCheckThread(this, "Thread#NetworkChecker");
        checker.start();
    }

    private static volatile WifiCheckManager instance;

    public static WifiCheckManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiCheckManager.class) {
                if (instance == null) {
                    instance = new WifiCheckManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void putResult(String ssid, WifiCheckInfo state) {
        // Expired entries are swept on writes; getResult also drops a stale entry when it is read.
        cache.put(ssid, state);
        cleanExpiredCache();
    }

    @Override
    public WifiCheckInfo getResult(String ssid) {
        WifiCheckInfo result = (WifiCheckInfo) cache.get(ssid);
        // Example: with a duration of 60000, an entry stamped 1000 and read at 62000 is 61000 old,
        // which is greater, so it is removed. Read at 61000, its age of 60000 is not greater, so
        // it is still returned.
        if (result != null && System.currentTimeMillis() - result.timestamp > getCacheDuration()) {
            // expired
            cache.remove(ssid);
            result = null;
        }
        return result;
    }

    @Override
    public void checkAsync(CacheCallback cb) {
        Runnable action = new ResultDispatchTask(this, cb);
        TaskExecutor.getInstance().executeUi(action);
    }

    WifiCheckRequest createRequest(CacheCallback cb) {
        return new WifiCheckRequest(context, cb);
    }

    @Override
    public void onConnectivityChanged(Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            checker.wakeUp();
        }
    }

    final void runNetworkCheck() {
        // Entry snapshot; each later isSameNetwork call compares against it to abandon a check
        // whose network has changed.
        int networkType = NetworkUtils.getNetworkType(context);
        String ssid = SizeFormatter.getSsid(context);
        int currentBandingType = VpnSettings.getBandingType(context);

        // When this is true and the banding type is 2, the finally block sets the VPN mode for
        // this network type.
        boolean connected = false;

        try {
            boolean checkingShown = false;
            // Even on this early return the finally block still runs its VPN restore.
            if (!WifiScanSettings.isWifiScanEnabled(context)) {
                connected = true;
                return;
            }

            if (networkType == ConnectivityManager.TYPE_WIFI) {
                // make sure current network has not changed
                if (!isSameNetwork(networkType, ssid)) {
                    return;
                }
                if (WifiHelper.containsNetwork(context, ssid)) {
                    connected = true;
                    return;
                }
                // the same network has been checked recently
                if (!TextUtils.isEmpty(ssid) && ssid.equals(lastSsid)
                        && (System.currentTimeMillis() - lastCheckTime) < getCacheDuration()) {
                    connected = true;
                    return;
                }

                // Recorded before the check, so a check that later returns early still counts as
                // recent for the cache duration.
                setLastSsid(ssid);

                StatsReporter.getInstance(context).report("ps", "pwbs", Integer.valueOf(1));

                try {
                    boolean vpnConnected;
                    if (currentBandingType == 1) {
                        vpnConnected = VpnServiceManager2.getInstance(context).isEstablished();
                    } else {
                        vpnConnected = VpnServiceManager2.getInstance(context).isSecureModeOn();
                    }
                    boolean isVpnApproved = VpnServiceManager2.getInstance(context)
                            .isApproved2();
                    boolean isTempAccess = WifiScanSettings.isTempAccessAllowed(context);

                    // Without VPN protection, a fresh cached verdict of -1, not available or safe
                    // ends the check early. A cached risk or unknown verdict falls through to a
                    // new check.
                    if (!vpnConnected && !isVpnApproved) {
                        WifiCheckInfo cached = getResult(ssid);
                        if (cached != null) {
                            int result = cached.getCheckResult(context);
                            if (result == -1 || result == WifiCheckInfo.FLAG_NETWORK_NOT_AVAILABLE
                                    || result == WifiCheckInfo.FLAG_VERDICT_SAFE) {
                                return;
                            }
                        }
                    }

                    WifiCheckInfo info = createRequest(null).check();

                    // make sure current network has not changed
                    if (!isSameNetwork(networkType, ssid)) {
                        return;
                    }

                    int vpnState = VpnServiceManager2.getInstance(context).switchState(false);
                    int bandingType = VpnSettings.getBandingType(context);
                    boolean vpnStateChanged = true;
                    // && binds tighter than ||, so the flag clears on state 1, or on state 2 if
                    // the banding type changed. Example: state 2 with banding going from 1 to 2
                    // clears it; state 2 with unchanged banding keeps it true.
                    if (vpnState == 1 || vpnState == 2 && bandingType != currentBandingType) {
                        vpnStateChanged = false;
                    }

                    // The 2-second sleep blocks the checker thread after message 1, before any
                    // verdict message is sent.
                    if (vpnStateChanged && !vpnConnected && !isVpnApproved && !firstCheck) {
                        checkingShown = true;
                        handler.sendEmptyMessage(1);
                        SystemClock.sleep(2 * 1000);
                    }

                    int status = info.getStatusCode();

                    boolean isFromBlackList = WifiScanSettings.isFromBlackList(context);
                    if (isFromBlackList) {
                        StatsReporter.getInstance(context).report("ps", "pwbsrbl", Integer.valueOf(1));
                    }

                    if (status != -1 && status != WifiCheckInfo.FLAG_NETWORK_NOT_AVAILABLE
                            && status != WifiCheckInfo.FLAG_VERDICT_SAFE) {
                        if (vpnStateChanged) {
                            // An approved VPN only cancels the checking alarm. Otherwise message 3
                            // is sent and the alarm activity opens; it needs
                            // FLAG_ACTIVITY_NEW_TASK because context is the application context.
                            if (VpnServiceManager2.getInstance(context).isApproved2()) {
                                if (checkingShown) {
                                    handler.sendEmptyMessage(4);
                                }
                                VpnServiceManager2.getInstance(context).isStarted();
                            } else {
                                if (checkingShown) {
                                    handler.sendEmptyMessage(3);
                                }
                                Intent intent = new Intent(context, WifiAlarmActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("extra_wifi_question_type", status);
                                intent.putExtra("extra_wifi_ssid", ssid);
                                context.startActivity(intent);

                                StatsReporter.getInstance(context).report("ps", "pwbad", Integer.valueOf(1));
                            }
                        }
                    } else {
                        if (vpnStateChanged) {
                            if (checkingShown) {
                                handler.sendEmptyMessage(2);
                                // Shows the safe alarm, then cancels it 850 ms later.
                                handler.sendEmptyMessageDelayed(4, 650 + 200);
                            }
                            // With temporary access allowed, connected lets the finally block set
                            // the mode. Otherwise the VPN is disconnected, but only if the network
                            // is unchanged.
                            if (isTempAccess) {
                                connected = true;
                            } else {
                                if (!isSameNetwork(networkType, ssid)) {
                                    return;
                                }
                                VpnServiceManager2.getInstance(context).disconnect();
                            }
                        }

                        StatsReporter.getInstance(context).report("ps", "pwbss", Integer.valueOf(1));
                    }
                } catch (RemoteException e) {
                    // we just ignore it
                }

                if (firstCheck) {
                    // set it to false at last
                    firstCheck = false;
                }
            } else {
                // Clearing lastSsid means returning to the previous SSID is checked again instead
                // of being skipped as recent.
                setLastSsid("");
                connected = true;
            }
        } finally {
            // once the network has changed, nothing is restored and a pending exception is dropped
            if (!isSameNetwork(networkType, ssid)) {
                return;
            }
            // A switchState of 0 starts the restore: banding 1 shows the VPN notification, and
            // banding 2 sets the mode only when connected.
            if (VpnServiceManager2.getInstance(context).switchState(false) == 0) {
                if (currentBandingType == 1) {
                    VpnServiceManager2.getInstance(context).showVpnNotification();
                } else if (currentBandingType == 2) {
                    if (connected) {
                        VpnServiceManager2.getInstance(context).setMode(networkType);
                    }
                }
            }
        }
    }

    private void setLastSsid(String name) {
        lastSsid = name;
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Wi-Fi needs equal non-null SSIDs, so a Wi-Fi snapshot with a null SSID never matches. Other
     * types match on type alone.
     */
    private boolean isSameNetwork(int networkType, String ssid) {
        int currentNetworkType = NetworkUtils.getNetworkType(context);
        String currentSsid = SizeFormatter.getSsid(context);

        boolean sameNetwork = networkType == currentNetworkType;

        if (networkType == ConnectivityManager.TYPE_WIFI && sameNetwork) {
            sameNetwork = (ssid != null && currentSsid != null && ssid.equals(currentSsid));
        }

        return sameNetwork;
    }

    private void cleanExpiredCache() {
        long now = System.currentTimeMillis();
        if (now - lastCleanTime > getCacheDuration()) {
            Set<String> keySet = cache.keySet();
            if (cache.size() > 0) {
                for (String key : keySet) {
                    WifiCheckInfo info = (WifiCheckInfo) cache.get(key);
                    if (info != null && now - info.timestamp > getCacheDuration()) {
                        cache.remove(key);
                    }
                }
            }
        }
    }

    @Override
    public void onScreenStateChanged(boolean on) {
        if (on) {
            String ssid = SizeFormatter.getSsid(context);
            String bssid = SizeFormatter.getBssid(context);
            if (SsidRecorder.shouldRecord(context, ssid, bssid)) {
                TaskExecutor.getInstance().executeBkg(new SsidRecordTask(this, ssid, bssid));
            }
        }
    }

    @Override
    public void onUserPresent() {
    }

    /**
     * The duration is read from settings on every call, so a change applies to existing entries at
     * their next read or sweep.
     */
    private long getCacheDuration() {
        return WifiScanSettings.getResultCacheDuration(context);
    }

}
