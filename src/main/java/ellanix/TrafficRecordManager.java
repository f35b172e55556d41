/*
 * Coordinates tracking across days and network changes by remembering the current day index and
 * the last network type. checkDayChanged forwards a new day to AppTrafficManager and
 * SimTrafficStore inside one transaction under the shared lock. onNetworkChanged, called by
 * NetworkChangeReceiver while it holds that lock, refreshes counts, saves and records the new
 * type. saveAll persists unsaved app items and SIM samplers for the current day.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class TrafficRecordManager {

	private static final long DEFAULT_INTERVAL_MS = 0x927c0L;
	private static final String TAG = TrafficRecordManager.class
			.getSimpleName();
	private static volatile TrafficRecordManager instance;
	private final Object lock;
	private Context context;
	private SQLiteDatabase database;
	private AppInfoManager packageHelper;
	private AppTrafficManager trafficManager;
	private SimTrafficStore simManager;
	private TrafficObserverRegistry observerRegistry;
	/**
	 * Gates onNetworkChanged and is passed to the day-change handlers, which skip counting and
	 * saving while it is false.
	 */
	boolean started;
	private boolean paused;
	/**
	 * Day index from DayTimeUtils. It is 0 until the first checkDayChanged, so that first call
	 * treats any nonzero day as a change.
	 */
	private long lastDay;
	private boolean isNightTime;
	/**
	 * -1 until the first onNetworkChanged. NetworkChangeReceiver compares each new type against
	 * it.
	 */
	int lastNetworkType;
	private boolean flagged;
	private BroadcastReceiver receiver;

	private TrafficRecordManager() {
		started = false;
		paused = false;
		lastNetworkType = -1;
		flagged = false;
		receiver = new NetworkChangeReceiver(this);

		lock = ContextHolder.getInstance().getLock();
		context = ContextHolder.getInstance().getContext();
		database = ContextHolder.getInstance().getDatabase();
		packageHelper = ContextHolder.getInstance().getSettings();
		// Fetching these singletons here means constructing this manager also constructs them.
		trafficManager = AppTrafficManager.getInstance();
		simManager = SimTrafficStore.getInstance();
		observerRegistry = TrafficObserverRegistry.getInstance();

	}

	public static TrafficRecordManager getInstance() {
		if (instance == null) {
			synchronized (TrafficRecordManager.class) {
				if (instance == null) {
					instance = new TrafficRecordManager();
				}
			}
		}

		return instance;
	}

	public long getLastDay() {
		return lastDay;
	}

	protected int getUidForPackage(String pkg) {
		return packageHelper.getUid(pkg);
	}

	/**
	 * With current false the transaction commits without any writes. An SQLiteException is logged
	 * and not rethrown.
	 */
	void saveAll(boolean current) {
		updateNightFlag();
		try {
			synchronized (lock) {
				database.beginTransaction();
				try {
					if (current) {
						trafficManager.persistItems(lastDay);
						simManager.flushStats(lastDay);
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}

		} catch (SQLiteException ex) {
			Logger4.error(TAG, "unexpected exception", ex);
		}

	}

	private void updateNightFlag() {
		final long hourOfDay = DayTimeUtils.getHourOfDay(System
				.currentTimeMillis());
		// Hours 0 through 5 count as night, so hour 5 gives true and hour 6 gives false.
		isNightTime = (hourOfDay >= 0 && hourOfDay < 6);
	}

	final boolean checkDayChanged(boolean started) {
		synchronized (lock) {
			boolean changed = false;
			long today = DayTimeUtils.getDayIndex(System.currentTimeMillis());
			if (today != lastDay) {
				changed = true;
				final long oldDay = lastDay;
				// lastDay is advanced before the handlers run, so anything they call that reads
				// getLastDay already sees the new day. The old day is passed to them explicitly.
				lastDay = today;
				// Both day handlers share one transaction. An exception in either skips
				// setTransactionSuccessful, so their writes are rolled back together.
				database.beginTransaction();
				try {
					trafficManager.onDayChanged(started, oldDay, today);
					simManager.onTimeChanged(started, oldDay, today);
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
			return changed;
		}
	}

	final void onNetworkChanged(int previous, int current) {
		if (started) {
			// Switching onto a usable type only re-baselines, so any traffic since the last
			// reading is dropped. Leaving a usable type for an unusable one takes a final counted
			// reading first.
			if (ConfigHolder.isUsableType(current))
				trafficManager.refreshFromSnapshot();
			else if (ConfigHolder.isUsableType(previous))
				trafficManager.refreshUsage(true, false);

			if (observerRegistry.hasListeners())
				observerRegistry.notifyListeners();

			// Called on the singleton, which is this instance. started is always true at this
			// point, so the current day is saved.
			TrafficRecordManager.getInstance().saveAll(started);
			simManager.updateCurrent(true);
		}
		// These two steps run even when tracking has not started, so the type is always recorded
		// and the change always dispatched.
		ConfigHolder.getInstance().dispatchChange(previous, current);
		lastNetworkType = current;
	}
}
