/*
 * Keeps two observer lists, one of TrafficListener and one of TrafficItemListener, each guarded by
 * synchronizing on the list itself. Adding ignores null and duplicates. Each list has a flag that
 * goes true on add and false when the list empties, and TrafficRecordManager reads it through
 * hasListeners before calling notifyListeners. notifyListeners itself only resets lastItem's
 * baseline to an empty record with time 0 and does not walk either list.
 */
package ellanix;

import java.util.ArrayList;
import java.util.List;

public class TrafficObserverRegistry {

	private static final String TAG = TrafficObserverRegistry.class
			.getSimpleName();
	/**
	 * Read by hasListeners without taking the list's monitor.
	 */
	private boolean hasListeners;
	private boolean hasItemListeners;
	private long lastTime;
	private AppTrafficItem lastItem;
	private final List listeners;
	private final List itemListeners;
	private static volatile TrafficObserverRegistry instance;

	public TrafficObserverRegistry() {
		lastItem = new AppTrafficItem();
		lastTime = 0;
		listeners = new ArrayList();
		itemListeners = new ArrayList();
	}

	public static TrafficObserverRegistry getInstance() {
		if (instance == null) {
			synchronized (TrafficObserverRegistry.class) {
				if (instance == null) {
					instance = new TrafficObserverRegistry();
				}
			}
		}
		return instance;
	}

	public void addListener(TrafficListener trafficListener) {
		if (trafficListener != null) {
			synchronized (listeners) {
				if (!listeners.contains(trafficListener)) {
					listeners.add(trafficListener);
				}
				// Set even when the listener was already present, since the list is non-empty
				// either way.
				hasListeners = true;
			}
		}
	}

	public void removeListener(TrafficListener trafficListener) {
		if (trafficListener != null) {
			synchronized (listeners) {
				listeners.remove(trafficListener);
				if (listeners.size() == 0) {
					hasListeners = false;
				}
			}
		}
	}

	public void addItemListener(TrafficItemListener itemChangeListener) {
		if (itemChangeListener != null) {
			synchronized (itemListeners) {
				if (!itemListeners.contains(itemChangeListener)) {
					itemListeners.add(itemChangeListener);
				}
				hasItemListeners = true;
			}
		}
	}

	public void removeItemListener(TrafficItemListener itemChangeListener) {
		if (itemChangeListener != null) {
			synchronized (itemListeners) {
				itemListeners.remove(itemChangeListener);
				if (itemListeners.size() == 0) {
					hasItemListeners = false;
				}
			}
		}
	}

	public boolean hasListeners() {
		return hasListeners;
	}

	void notifyListeners() {
		lastItem.updateSnapshot(new TrafficRecord2(), 0L);
	}
}
