/*
 * Starts the netflow and monitor-list machinery through a lazily created, double-checked
 * singleton. start2 first resets the netflow statistics, which also starts sampling. It then
 * registers a MonitorListener with AppInfoManager, and finally runs DbCopyTask on a new background
 * thread to copy and migrate the anti-cost database.
 */
package ellanix;

import android.content.Context;

public class BillGuardInitializer {

	Context context;
	/**
	 * volatile so the double-checked getInstance hands out a fully constructed instance.
	 */
	private static volatile BillGuardInitializer sInstance = null;
	private MonitorListener listener;

	private BillGuardInitializer(Context context) {
		this.context = context.getApplicationContext();
	}

	public static BillGuardInitializer getInstance(Context context) {
		if (sInstance == null) {
			synchronized (BillGuardInitializer.class) {
				if (sInstance == null) {
					sInstance = new BillGuardInitializer(context);
				}
			}
		}
		return sInstance;
	}

	public void start2() {
		resetNetflow();
		registerListener();
		startCopyThread();
	}

	private void registerListener() {
		if (listener == null) {
			// The listener is created once and reused by later calls.
			listener = new MonitorListener(context);
		}
		AppInfoManager.getInstance(context).addListener(listener);
	}

	private void resetNetflow() {
		NetflowMonitor monitor = NetflowMonitor.getInstance(context);
		monitor.resetStats(true);
	}

	public static void init(Context context) {
		BillGuardInitializer init = BillGuardInitializer.getInstance(context);
		init.start2();
	}

	private void startCopyThread() {
		Thread dbCopyRunner = new Thread(new DbCopyTask(this));
		dbCopyRunner.start();
	}
}
