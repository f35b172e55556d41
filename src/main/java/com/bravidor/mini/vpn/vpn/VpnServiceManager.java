package com.bravidor.mini.vpn.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;

import com.bravidor.sdk.BraviDor;
import com.bravidor.sdk.NetChangeListener;
import com.bravidor.sdk.NetChangeReceiver;
import com.bravidor.sdk.NetChangeReceiver.NetType;
import com.bravidor.sdk.VpnDisconnectListener;
import com.bravidor.sdk.internal.KeepAliveTimerTask;
import com.bravidor.sdk.internal.QBConfigsMgr;

import java.util.HashSet;
import java.util.Timer;

/**
 * Control of the local VPN: consent, the saved open states of the data-saving (qb) and safe VPNs,
 * and the commands sent to LocalVpnService. While the qb VPN is open a KeepAliveTimerTask
 * restarts or pauses it as the network changes.
 */
public class VpnServiceManager {

    private static VpnServiceManager sInstance;
    private final Context mContext;
    private boolean mAutoClose = true;
    private boolean mAutoPause = true;
    private String mServiceName;
    private NetChangeListener mNetChangeListener;
    private VpnDisconnectListener mDisconnectListener;
    private BraviDor.QbEncrypt mEncrypt;
    private final HashSet mSafeVpnWhiteList = new HashSet();
    private Timer mKeepAliveTimer;

    private VpnServiceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized VpnServiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VpnServiceManager(context);
        }
        return sInstance;
    }

    /** Android's VpnService exists from API 14. */
    public boolean isVpnAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** True once the user has consented to this app's VPN. */
    public boolean isApproved() {
        return isVpnAvailable() && VpnService.prepare(mContext) == null;
    }

    /**
     * Asks for consent: the system dialog is started for result VPN_APPROVE_REQUEST_CODE and
     * PENDING returned, or SUCCESS when consent was given before.
     */
    public int approve(Activity activity) {
        if (!isVpnAvailable()) {
            return BraviDor.VPN_APPROVE_ERROR;
        }
        try {
            Intent intent = VpnService.prepare(activity);
            if (intent == null) {
                return BraviDor.VPN_APPROVE_SUCCESS;
            }
            activity.startActivityForResult(intent, BraviDor.VPN_APPROVE_REQUEST_CODE);
            return BraviDor.VPN_APPROVE_PENDING;
        } catch (Exception e) {
            return BraviDor.VPN_APPROVE_ERROR;
        }
    }

    public boolean isVpnServiceAutoStart() {
        return QBConfigsMgr.isAutoStartVpnService(mContext);
    }

    public boolean isQbVpnOpened() {
        return QBConfigsMgr.isAutoStartVpnService(mContext);
    }

    public boolean isSafeVpnOpened() {
        return QBConfigsMgr.isSafeVpnOpen(mContext);
    }

    /** The tunnel is up and not paused. */
    public boolean isVpnOpened() {
        return LocalVpnService.isVpnConnected(mContext) && !LocalVpnService.isVpnPaused();
    }

    public boolean isVpnServiceAutoClose() {
        return mAutoClose;
    }

    public void setVpnServiceAutoClose(boolean autoClose) {
        mAutoClose = autoClose;
    }

    public boolean isVpnServiceAutoPause() {
        return mAutoPause;
    }

    public void setVpnServiceAutoPause(boolean autoPause) {
        mAutoPause = autoPause;
    }

    /** Opens the qb VPN; false without consent. */
    public boolean openVpnService() {
        if (!isApproved()) {
            return false;
        }
        QBConfigsMgr.setAutoStartVpnServiceState(mContext, true);
        startVpnService();
        synchronized (this) {
            if (mKeepAliveTimer == null) {
                mKeepAliveTimer = new Timer("vpn-keepalive", true);
                mKeepAliveTimer.schedule(new KeepAliveTimerTask(mContext),
                        KeepAliveTimerTask.VPN_DAEMON_INTERVAL, KeepAliveTimerTask.VPN_DAEMON_INTERVAL);
            }
        }
        return true;
    }

    public void closeVpnService() {
        QBConfigsMgr.setAutoStartVpnServiceState(mContext, false);
        synchronized (this) {
            if (mKeepAliveTimer != null) {
                mKeepAliveTimer.cancel();
                mKeepAliveTimer = null;
            }
        }
        sendCommand(LocalVpnService.STOP_VPN_ACTION);
    }

    public void startVpnService() {
        sendCommand(LocalVpnService.START_VPN_ACTION);
    }

    public void pauseVpnService() {
        sendCommand(LocalVpnService.PAUSE_VPN_ACTION);
    }

    /**
     * On a network change: the listener hears the new status; an open qb VPN is started on a
     * mobile net connection and paused (when auto-pause is on) on any other network.
     */
    public void refreshVpnServiceState() {
        NetType type = NetChangeReceiver.checkNetType(mContext);
        NetChangeListener listener = mNetChangeListener;
        if (listener != null) {
            int status = type == NetType.NET_TYPE_NULL ? NetChangeListener.NETWORK_STATUS_NULL
                    : type == NetType.NET_TYPE_NET ? NetChangeListener.NETWORK_STATUS_NET
                    : type == NetType.NET_TYPE_WAP ? NetChangeListener.NETWORK_STATUS_WAP
                    : NetChangeListener.NETWORK_STATUS_WIFI;
            listener.onNetChanged(status);
        }
        if (!isQbVpnOpened()) {
            return;
        }
        if (type == NetType.NET_TYPE_NET) {
            startVpnService();
        } else if (type != NetType.NET_TYPE_NULL && mAutoPause) {
            pauseVpnService();
        }
    }

    /** The system took the VPN away: both VPNs count as closed and the listener hears it. */
    public void onVpnDisconnect() {
        QBConfigsMgr.setAutoStartVpnServiceState(mContext, false);
        QBConfigsMgr.setSafeVpnOpenState(mContext, false);
        VpnDisconnectListener listener = mDisconnectListener;
        if (listener != null) {
            listener.onVpnDisconnected();
        }
    }

    public boolean openSafeVpn(BraviDor.QbEncrypt encrypt) {
        if (!isApproved()) {
            return false;
        }
        mEncrypt = encrypt;
        QBConfigsMgr.setSafeVpnOpenState(mContext, true);
        sendCommand(LocalVpnService.ACTION_START_SAFE_VPN);
        return true;
    }

    public void closeSafeVpn() {
        QBConfigsMgr.setSafeVpnOpenState(mContext, false);
        mEncrypt = null;
        sendCommand(LocalVpnService.ACTION_STOP_SAFE_VPN);
    }

    public boolean addSafeVpnWhiteList(HashSet pkgs) {
        synchronized (mSafeVpnWhiteList) {
            return pkgs != null && mSafeVpnWhiteList.addAll(pkgs);
        }
    }

    public HashSet querySafeVpnWhiteList() {
        synchronized (mSafeVpnWhiteList) {
            return new HashSet(mSafeVpnWhiteList);
        }
    }

    public void setNetChangeListener(NetChangeListener listener) {
        mNetChangeListener = listener;
    }

    public void setVpnDisconnectListener(VpnDisconnectListener listener) {
        mDisconnectListener = listener;
    }

    public void setVpnServiceName(String name) {
        mServiceName = name;
    }

    /** The session name shown by the system; the app's label unless set. */
    public String getVpnServiceName() {
        return mServiceName != null ? mServiceName
                : mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }

    /** APN_TYPE_* of the active mobile network. */
    public int getCurrentApnType() {
        NetType type = NetChangeReceiver.checkNetType(mContext);
        if (type == NetType.NET_TYPE_WAP) {
            return BraviDor.APN_TYPE_WAP;
        }
        return type == NetType.NET_TYPE_NET ? BraviDor.APN_TYPE_NET : BraviDor.APN_TYPE_UNKNOWN;
    }

    private void sendCommand(String action) {
        Intent intent = new Intent(mContext, LocalVpnService.class);
        intent.setAction(action);
        mContext.startService(intent);
    }
}
