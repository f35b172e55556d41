/*
 * Gives the app one shared entry point for VPN work: status and control calls go through a lazily
 * cached binder to a remote service, compatibility, approval and APN checks go to the BraviDor
 * SDK, and mode-dependent checks read VpnSettings. Each remote call first runs getService(true),
 * which rebinds when the cached binder is missing or dead, and treats a null result as
 * unavailable. Two calls hand work to RemoteStatusTask and RemoteConnectTask on the UI executor,
 * and queryRemoteFlag then waits on a latch for the answer. The VPN notice is shown and cancelled
 * under the same id, 87.
 */
package ellanix;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.daldato.optimizer.pluginv2.wifisecurity.WifiSecurityOpenVpnActivity;
import com.daldato.optimizer.processesbase.MPServiceNotAvailable;
import com.bravidor.sdk.BraviDor;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Singleton facade over the remote VPN service and the BraviDor SDK. Remote calls swallow
 * failures and return false, 0 or a fallback code instead of throwing.
 */
public class VpnServiceManager2 {
	
	private Context context;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private volatile static VpnServiceManager2 instance = null;
	/**
	 * Cached remote interface, replaced by getService whenever it is null or its binder has died.
	 */
	private IVpnService service;
	
	private VpnServiceManager2(Context context) {
		// Keeps the application context rather than the caller's, since the singleton outlives any
		// Activity passed in.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Only the first call's context is used; later calls get the same instance whatever context
	 * they pass.
	 */
	public static VpnServiceManager2 getInstance(Context context) {
		if (instance == null) {
			synchronized (VpnServiceManager2.class) {
				if (instance == null) {
					instance = new VpnServiceManager2(context);
				}
			}
		}
		return instance;
	}
	
	IVpnService getService(boolean block) throws RemoteException,
			MPServiceNotAvailable {
		// Rebinds when nothing is cached or the remote process has died, so a dead proxy is not
		// reused; block is passed through to the locator, and the result may be null.
		if (service == null || !service.asBinder().isBinderAlive()) {
			IBinder binder = ServiceLocator.getInstance(context).getRemoteService(
					block);
			service = RemoteServiceFactory.asInterface(binder);
		}
		return service;
	}
	
	/**
	 * Below API 14 this returns false without touching the SDK; otherwise it is false only when
	 * the SDK reports code 2 or 3.
	 */
	public boolean isSdkCompatible() {
		boolean compatible = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			BraviDor bravidor = BraviDor.getInstance(
					context, "6");
			int compatibility = bravidor.checkCompatibility();
			if (compatibility == 3
					|| compatibility == 2) {
				compatible = false;
			}
		} else {
			compatible = false;
		}
		return compatible;
	}
	
	public boolean isVpnAvailable2() {
		BraviDor bravidor = BraviDor.getInstance(context, "6");
		return bravidor.isVpnAvailable();
	}
	
	/**
	 * Mode 1 defers to isSdkCompatible and mode 2 to isVpnAvailable2; any other stored mode yields
	 * false.
	 */
	public boolean isVpnReady() {
		int mode = VpnSettings.getMode(context);
		if (mode == 1) {
			return isSdkCompatible();
		}
		
		if (mode == 2) {
			return isVpnAvailable2();
		}
		
		return false;
	}
	
	public boolean isSdkAtLeast14() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	/**
	 * Same code rule as isSdkCompatible but with no API-level check, so code 2 gives false while
	 * code 0 gives true.
	 */
	public boolean isCompatible() {
		BraviDor bravidor = BraviDor.getInstance(context, "6");
		int compatibility = bravidor.checkCompatibility();
		if (compatibility == 2
				|| compatibility == 3) {
			return false;
		} else {
			return true;
		}
	}
	
	public int getCompatibilityCode() {
		BraviDor bravidor = BraviDor.getInstance(context, "6");
		return bravidor.checkCompatibility();
	}
	
	public int getRemoteCompatibility() {
		// Starts at 3 so an unreachable service reads as a code that isSdkCompatible and
		// isCompatible treat as incompatible.
		int compatibility = 3;
		try {
			IVpnService vpnService = getService(true);
			if (vpnService != null) {
				compatibility = vpnService.getCompatibility();
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return compatibility;
	}
	
	/**
	 * Queries the ready flag of the remote service, waiting at most one second
	 * for the answer. This blocks the calling thread.
	 */
	public boolean queryRemoteFlag() {
		final CountDownLatch latch = new CountDownLatch(1);
		// A one-element array lets the Runnable hand its result back to this thread.
		final boolean[] bits = new boolean[] {false};
		TaskExecutor.getInstance().executeUi(new RemoteStatusTask(this, bits, latch));
		try {
			// If the second passes or the wait is interrupted, bits[0] keeps its initial false, so
			// a missing answer reads as not ready.
			latch.await(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return bits[0];
	}
	
	public void approveVpn(Activity activity) {
		// The SDK instance is built from the application context, but approve receives the
		// Activity itself.
		BraviDor bravidor = BraviDor.getInstance(
				activity.getApplicationContext(), "6");
		bravidor.approve(activity);
	}
	
	public boolean isApproved2() {
		BraviDor bravidor = BraviDor.getInstance(context, "6");
		return bravidor.isApproved();
	}
	
	/**
	 * Any remote failure or missing service reads as disabled.
	 */
	public boolean isRemoteEnabled() {
		try {
			IVpnService service = getService(true);
			if (service != null) {
				return service.queryEnabled(false);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	/**
	 * Reads only local settings, picking the enabled flag for mode 1 or mode 2; other modes give
	 * false.
	 */
	public boolean isSystemVpnEnabled() {
		int mode = VpnSettings.getMode(context);
		if (mode == 1) {
			return VpnSettings.isMode1Enabled(context);
		}
		
		if (mode == 2) {
			return VpnSettings.isMode2Enabled(context);
		}
		
		return false;
	}
	
	public void reconnectService() {
		// Fire and forget: the reconnect runs later on the UI executor, and its failures are
		// dropped there.
		TaskExecutor.getInstance().executeUi(new RemoteConnectTask(this));
	}
	
	public int getApnType() {
		BraviDor bravidor = BraviDor.getInstance(context, "6");
		return bravidor.checkApnType();
	}
	
	public void openApnSettings() {
		Intent intent = new Intent();
		// NEW_TASK is needed because the start comes from an application context rather than an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.settings.APN_SETTINGS");
		context.startActivity(intent);
	}
	
	public boolean addItems(ArrayList datas, boolean notify) {
		// A null or empty list returns false before any binder lookup; removeItems and updateItems
		// use the same guard.
		if (datas == null || datas.size() == 0) {
			return false;
		}
		try {
			IVpnService vpnService = getService(true);
			if (vpnService != null) {
				return vpnService.addItems(datas, notify);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	public boolean removeItems(ArrayList datas, boolean notify) {
		if (datas == null || datas.size() == 0) {
			return false;
		}
		try {
			IVpnService vpnService = getService(true);
			if (vpnService != null) {
				return vpnService.removeItems(datas, notify);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	public boolean updateItems(ArrayList datas, boolean notify) {
		if (datas == null || datas.size() == 0) {
			return false;
		}
		try {
			IVpnService vpnService = getService(true);
			if (vpnService != null) {
				return vpnService.updateItems(datas, notify);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	/**
	 * Unlike the item methods, there is no null or empty guard here; datas goes to the service as
	 * given.
	 */
	public boolean removeAll(ArrayList datas) {
		try {
			IVpnService vpnService = getService(true);
			if (vpnService != null) {
				return vpnService.removeAll(datas);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	public boolean addAll(ArrayList datas) {
		try {
			IVpnService vpnService = getService(true);
			if (vpnService != null) {
				return vpnService.addAll(datas);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	public boolean isConnected() {
		try {
			IVpnService vpnService = getService(true);
			if (vpnService != null) {
				return vpnService.isConnected();
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	public boolean isRunning() {
		try {
			IVpnService vpnService = getService(true);
			if (vpnService != null) {
				return vpnService.isRunning();
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	/**
	 * Returns false when the service is unreachable, so a failed lookup counts as not allowed.
	 */
	public boolean isAllowedById(long pkgId) {
		try {
			IVpnService vpnService = getService(true);
			if (vpnService != null) {
				return vpnService.isAllowedById(pkgId);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	/**
	 * Purely local: true whenever mode 1 is enabled regardless of pkgId, otherwise only when the
	 * stored data id equals pkgId.
	 */
	public boolean isDataIdMatched(long pkgId){
		return VpnSettings.isMode1Enabled(context)
				|| VpnSettings.getDataId(context) == pkgId;
	}
	
	public boolean isStarted() {
		try {
			IVpnService service = getService(true);
			if (service != null) {
				return service.isStarted(false);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	public boolean isEstablished() {
		try {
			IVpnService service = getService(true);
			if (service != null) {
				return service.isEstablished();
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return false;
	}
	
	public boolean isSecureModeOn() {
		return VpnSettings.isSecureModeOn(context);
	}
	
	public void disconnect() {
		try {
			IVpnService service = getService(true);
			if (service != null) {
				service.disconnect(false);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
	}
	
	public void setMode(int mode) {
		try {
			IVpnService service = getService(true);
			if (service != null) {
				service.setMode(mode);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
	}
	
	/**
	 * Returns 0 when the service is missing or the call fails.
	 */
	public int switchState(boolean on) {
		try {
			IVpnService service = getService(true);
			if (service != null) {
				return service.switchState(on);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
		return 0;
	}
	
	public void showVpnNotification() {
		VpnSettings.getMode(context);
		// Because && short-circuits, the blocking remote isEstablished call runs only after the
		// local notified flag and Wi-Fi checks pass, and the privacy check runs last.
		if (!VpnSettings.isNotified(context)
				&& NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI
				&& isEstablished() && PrivacyChecker.isPrivacySafe(context)) {
			// The flag is set before posting, so while it stays set a repeat call shows nothing.
			VpnSettings.setNotified(context, true);
			Intent intent = new Intent(context, WifiSecurityOpenVpnActivity.class);
			intent.putExtra("extra.from", 93);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT); 
			String title = context.getString(R.string.wifisecurity_vpn_notice_title);
			String desc = context.getString(R.string.wifisecurity_vpn_notice_desc);
			NotificationInfo notificationInfo = NotificationHelper3.buildNotificationInfo(87, title, title, desc, pendingIntent, 6);
			// Visibility 2 is applied after building, so it overrides whatever
			// buildNotificationInfo set.
			notificationInfo.visibility = 2;
			NotificationHelper3.showNotification(context, notificationInfo);
		}
	}
	
	public void cancelVpnNotification() {
		// Uses the same id 87 as showVpnNotification, so it removes that notice.
		NotificationHelper3.cancelNotification(context, 87);
	}
	
}
