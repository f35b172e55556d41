/*
 * Main-thread handler for NetflowMonitor. Message 2 calls the monitor's refresh, and message 4
 * shows an app-traffic toast from the message's Bundle through NetFlowNotifier; other codes are
 * ignored.
 */
package ellanix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MonitorHandler2 extends Handler {
	final NetflowMonitor owner;

	MonitorHandler2(final NetflowMonitor owner, final Looper mainLooper) {
		super(mainLooper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			owner.refresh();
			break;
		case 4:
			NetFlowNotifier register = NetFlowNotifier
					.getInstance(owner.context);
			register.showAppTrafficToast(msg.getData());
			break;
		default:
			break;
		}
	}
}
