package com.bravidor.mini.vpn.vpn;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.bravidor.sdk.BraviDor;
import com.bravidor.sdk.utils.QBLogger;

import java.io.IOException;

@TargetApi(14)
public class LocalVpnService extends VpnService {
    public static final String ACTION_START_SAFE_VPN = "START_SAFE_VPN";

    public static final String ACTION_STOP_SAFE_VPN = "STOP_SAFE_VPN";

    public static final String START_VPN_ACTION = "VPN_START_ACTION";

    public static final String STOP_VPN_ACTION = "VPN_STOP_ACTION";

    public static final String PAUSE_VPN_ACTION = "PAUSE_VPN_ACTION";

    private static final String TAG = "QbSdk";

    private static final String VPN_ROUTE_ADDRESS = "0.0.0.0";

    private static final String TUN_DEVICE_ADDRESS = "192.168.19.19";

    private static final int WATCHDOG_THREAD_JOIN_TIMEOUT = 60 * 1000;

    /**
     * Set in onCreate and used by the static helpers. It is null until the service is created.
     */
    static LocalVpnService sIntance = null;

    public static long CURRENT_TRAFFIC_COUNT = 0;

    VpnServiceManager mVpnMgr;

    ParcelFileDescriptor mVpnFD;

    VpnWatchdogThread mWatchdogThread;

    VpnConnectTask mVpnConnectTask;

    VpnDisconnectTask mVpnDisconnectTask;

    // Set by a pause request; cleared when the qb vpn is started or stopped.
    private boolean mVpnPaused = false;


    @Override
    public void onRevoke() {
        super.onRevoke();
        if (BraviDor.SDK_DEBUG)
            QBLogger.d("QbSdk", "Vpn deactivated by system.");
        // The manager is told first. onStopVpn disconnects only when the manager reports both VPNs
        // closed.
        mVpnMgr.onVpnDisconnect();
        onStopVpn();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service may receive a null intent, which is passed straight to super.
        String action = intent != null ? intent.getAction() : null;

        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (action.equals(START_VPN_ACTION)) {
            if (BraviDor.SDK_DEBUG) {
                QBLogger.d(TAG, "Local vpn service : start vpn action.");
            }
            onStartVpn();
        } else if (action.equals(STOP_VPN_ACTION)) {
            if (BraviDor.SDK_DEBUG) {
                QBLogger.d(TAG, "Local vpn service : stop vpn action.");
            }
            onStopVpn();
        } else if (action.equals(PAUSE_VPN_ACTION)) {
            if (BraviDor.SDK_DEBUG) {
                QBLogger.d(TAG, "Local vpn service : pause vpn action.");
            }
            onPauseVpn();
        } else if (ACTION_START_SAFE_VPN.equals(action)) {
            if (BraviDor.SDK_DEBUG) {
                QBLogger.d(TAG, "Local vpn service : start safe vpn");
            }
            onStartVpn();
        } else if (ACTION_STOP_SAFE_VPN.equals(action)) {
            if (BraviDor.SDK_DEBUG) {
                QBLogger.d(TAG, "Local vpn service : stop safe vpn");
            }
            onStopVpn();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sIntance = this;
        mVpnMgr = VpnServiceManager.getInstance(getApplication());
    }

    @Override
    public void onDestroy() {
        onStopVpn();
    }

    public static LocalVpnService getInstance() {
        return sIntance;
    }

    /**
     * Synchronized with the task clearing mVpnConnectTask on the same monitor, so a request made
     * while connecting is ignored.
     */
    private synchronized void asyncConnect() {
        if (mVpnConnectTask == null) {
            mVpnConnectTask = new VpnConnectTask(this);
            mVpnConnectTask.start();
        }
    }

    private synchronized void asyncDisconnect() {
        if (mVpnDisconnectTask == null) {
            mVpnDisconnectTask = new VpnDisconnectTask(this);
            mVpnDisconnectTask.start();
        }
    }

    /**
     * protect() keeps the socket's traffic outside the tunnel. Returns false when no service
     * instance exists.
     */
    public static boolean protectSocket(int sockfd) {
        LocalVpnService instance = getInstance();
        if (instance == null) {
            return false;
        }

        return instance.protect(sockfd);
    }

    /**
     * The pause flag clears once the qb VPN is closed. The tunnel is torn down only when both qb
     * and safe VPNs are closed, so stopping one leaves the tunnel up for the other.
     */
    private void onStopVpn() {
        boolean qbVpnClosed = !mVpnMgr.isQbVpnOpened();
        boolean safeVpnClosed = !mVpnMgr.isSafeVpnOpened();
        if (qbVpnClosed) {
            mVpnPaused = false;
        }
        if (qbVpnClosed && safeVpnClosed) {
            asyncDisconnect();
        }
    }

    private void onStartVpn() {
        if (mVpnMgr.isQbVpnOpened()) {
            mVpnPaused = false;
        }
        // A running watchdog means the tunnel is already up, so no new connect is started.
        if (sIntance.mWatchdogThread != null && sIntance.mWatchdogThread.isUP())
            return;
        asyncConnect();
    }

    public void onPauseVpn() {
        // Pausing still keeps the tunnel up. It only sets the flag and connects if needed.
        mVpnPaused = true;
        if (sIntance.mWatchdogThread != null && sIntance.mWatchdogThread.isUP())
            return;
        asyncConnect();
    }

    public static boolean isVpnConnected(Context ctx) {
        return sIntance != null && sIntance.mWatchdogThread != null ? sIntance.mWatchdogThread.isUP() : false;
    }

    public static boolean isVpnPaused() {
        return sIntance == null ? false : sIntance.mVpnPaused;
    }

    /**
     * Any previous watchdog is terminated before a new one takes the current mVpnFD.
     */
    final void waitForWatchdogStart() {
        if (mWatchdogThread != null) {
            mWatchdogThread.terminate();
            mWatchdogThread = null;
        }

        mWatchdogThread = new VpnWatchdogThread(this, mVpnFD);
        mWatchdogThread.start();
    }

    static class VpnConnectTask extends Thread {

        final LocalVpnService vpnService;

        private long startTime = System.currentTimeMillis();

        VpnConnectTask(LocalVpnService service) {
            vpnService = service;
        }

        @Override
        public void run() {
            try {
                if (BraviDor.SDK_DEBUG)
                    QBLogger.d(TAG, "Start vpn connect task.");

                Builder builder = vpnService.new Builder();
                builder.addAddress(TUN_DEVICE_ADDRESS, 32);
                builder.addRoute(VPN_ROUTE_ADDRESS, 0);
                builder.setSession(vpnService.mVpnMgr.getVpnServiceName());

                // Silence notification sound and vibration while the VPN is established.
                AudioManager audioManager = (AudioManager) vpnService.getSystemService(Context.AUDIO_SERVICE);
                // Current settings are captured so the finally block can restore them even if
                // establish throws.
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                int vibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);

                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
                    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
                    // establish() returns null if the app is not prepared or permission was
                    // revoked.
                    vpnService.mVpnFD = builder.establish();
                    if (vpnService.mVpnFD == null) {
                        throw new IllegalStateException("Vpn interface not established.");
                    }
                    vpnService.waitForWatchdogStart();

                    Intent startedIntent = new Intent("com.daldato.optimizer.action.VPN_START");
                    vpnService.sendBroadcast(startedIntent);
                } finally {
                    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
                    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, vibrate);
                }

                if (BraviDor.SDK_DEBUG)
                    QBLogger.d(TAG, "Vpn connect used time : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                if (BraviDor.SDK_DEBUG)
                    QBLogger.e(TAG, "Vpn connect error!!!");
                vpnService.mVpnMgr.onVpnDisconnect();
                vpnService.asyncDisconnect();
            }
            synchronized (vpnService) {
                vpnService.mVpnConnectTask = null;
            }
        }
    }

    static class VpnDisconnectTask extends Thread {

        final LocalVpnService vpnService;

        private long startTime = System.currentTimeMillis();

        VpnDisconnectTask(LocalVpnService service) {
            vpnService = service;
        }

        @Override
        public void run() {
            try {
                VpnConnectTask connectTask;
                synchronized (vpnService) {
                    connectTask = vpnService.mVpnConnectTask;
                }
                if (connectTask != null) {
                    connectTask.join();
                }
                if (vpnService.mWatchdogThread != null && vpnService.mWatchdogThread.isAlive()) {
                    vpnService.mWatchdogThread.terminate();
                    // Waits up to 60 s. The field is cleared even if the thread is still alive
                    // after the timeout.
                    vpnService.mWatchdogThread.join(WATCHDOG_THREAD_JOIN_TIMEOUT);
                    vpnService.mWatchdogThread = null;

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The fd is closed and the stop broadcast sent even if terminate or join threw.
                closeFd();
                Intent stoppedIntent = new Intent("com.daldato.optimizer.action.VPN_STOP");
                vpnService.sendBroadcast(stoppedIntent);
            }
            synchronized (vpnService) {
                if (sIntance != null) {
                    // Stops the service once the tunnel is torn down. The task slot is cleared
                    // under the lock so a new disconnect can start.
                    sIntance.stopSelf();
                }

                vpnService.mVpnDisconnectTask = null;
            }
            if (BraviDor.SDK_DEBUG)
                QBLogger.d(TAG, "Vpn disconnect used time : " + (System.currentTimeMillis() - startTime));
        }

        private void closeFd() {
            if (vpnService.mVpnFD != null) {
                try {
                    vpnService.mVpnFD.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Cleared in finally so a failed close is not retried and the fd is not
                    // reused.
                    vpnService.mVpnFD = null;
                }
            }
        }
    }
}
