/*
 * Routes two broadcasts to TrafficRecordManager. A connectivity change re-reads SIM info under the
 * shared lock and calls onNetworkChanged only when the type differs from the last one recorded. A
 * date change runs the day check with the manager's current started flag, and other actions are
 * ignored.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

	final TrafficRecordManager manager;

	NetworkChangeReceiver(TrafficRecordManager record) {
		super();
		manager = record;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			synchronized (ContextHolder.getInstance().getLock()) {
				ConfigHolder nsManager = ConfigHolder
						.getInstance();
				nsManager.syncSimInfo();
				int networkType = nsManager.getNetworkType();
				// onNetworkChanged updates lastNetworkType, so repeated broadcasts for the same
				// type are not processed again.
				if (networkType != manager.lastNetworkType) {
					manager.onNetworkChanged(manager.lastNetworkType,
							networkType);
				}
			}

		} else if (action.equals("android.intent.action.DATE_CHANGED")) {
			manager.checkDayChanged(manager.started);
			return;
		}
	}
}
