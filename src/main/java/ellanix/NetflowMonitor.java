/*
 * Process-wide traffic monitor that samples per-app network usage on an AlarmScheduler2 background
 * thread and posts UI work to a main-looper MonitorHandler2. resetStats schedules the reset alarm,
 * clears the per-app maps and, when asked, starts the self-rescheduling NetflowSampler. The
 * sampler reads and writes alertedPackages from the background thread, and a screen-on event sends
 * message 2 to the main handler.
 */
package ellanix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class NetflowMonitor implements ScreenStateListener {

	private static volatile NetflowMonitor sInstance;
	Context context;
	BillGuardDatabase database;
	private Map flowMap = new HashMap();
	private Map alertMap = new HashMap();
	/**
	 * Per-package Boolean set by NetflowSampler, true once a package has been alerted or already
	 * had traffic recorded. resetStats clears it, so alerts can happen again.
	 */
	Map alertedPackages = new HashMap<String, Boolean>();
	AlarmScheduler2 scheduler = new AlarmScheduler2(this);
	Handler handler = new MonitorHandler2(this, Looper.getMainLooper());
	public Runnable samplingTask = new NetflowSampler(this);

	private NetflowMonitor(Context context) {
		this.context = context.getApplicationContext();
		database = BillGuardDatabase.getInstance(this.context);
		ScreenStateMonitor monitor = ScreenStateMonitor
				.getInstance(context);
		monitor.addCallback(this);
	}

	public static NetflowMonitor getInstance(Context context) {
		if (sInstance == null) {
			synchronized (NetflowMonitor.class) {
				if (sInstance == null) {
					sInstance = new NetflowMonitor(context);
				}
			}
		}
		return sInstance;
	}

	public void resetStats(boolean initNetflowValue) {
		AlarmHelper.schedule(context,
				"com.daldato.optimizer.action.ALARM_EVENT_RESET_NETWORK_FLOW",
				AntiCostUtils.alarmTime(0, 0, 0));
		flowMap.clear();
		alertMap.clear();
		alertedPackages.clear();
		if (initNetflowValue) {
			startSampling();
		}
	}

	public void startSampling() {
		// Recreates the scheduler if it is absent. post runs the sampler on the scheduler thread,
		// and the sampler then queues its own next run.
		if (scheduler == null) {
			scheduler = new AlarmScheduler2(this);
		}

		scheduler.post(samplingTask);
	}

	final void refresh() {

	}

	@Override
	public void onScreenStateChanged(boolean isScreenOn) {
		if (isScreenOn) {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onUserPresent() {

	}
}
