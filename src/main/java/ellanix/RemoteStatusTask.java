/*
 * Reads the remote service's ready flag into slot 0 of an array shared with the caller, then
 * releases the caller's latch.
 */
package ellanix;

import android.os.RemoteException;

import com.daldato.optimizer.processesbase.MPServiceNotAvailable;

import java.util.concurrent.CountDownLatch;

class RemoteStatusTask implements Runnable {
	
	final VpnServiceManager2 owner;
	final boolean[] bits;
	final CountDownLatch latch;
	
	RemoteStatusTask(VpnServiceManager2 mgr, boolean[] bits, CountDownLatch latch) {
		owner = mgr;
		this.bits = bits;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			IVpnService vpnService = owner.getService(true);
			if (vpnService != null) {
				bits[0] = vpnService.isVpnReady();
			}
		} catch (RemoteException e) {
		} catch (MPServiceNotAvailable e) {
		} finally {
			// Runs in finally so the waiting caller is released even when the lookup fails or the
			// service is null.
			latch.countDown();
		}
	}
	
}
