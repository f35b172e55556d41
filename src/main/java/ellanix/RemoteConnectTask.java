/*
 * Fetches the remote VPN service through its owner, blocking if needed, and asks it to reconnect;
 * remote and availability failures are silently dropped.
 */
package ellanix;

import android.os.RemoteException;

import com.daldato.optimizer.processesbase.MPServiceNotAvailable;

class RemoteConnectTask implements Runnable {
	
	final VpnServiceManager2 owner;
	
	RemoteConnectTask(VpnServiceManager2 mgr) {
		owner = mgr;
	}

	@Override
	public void run() {
		try {
			IVpnService vpnService = owner.getService(true);
			if (vpnService != null) {
				vpnService.reconnect(false);
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		}
	}
	
}
