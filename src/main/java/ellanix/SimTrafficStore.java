/*
 * Holds one traffic sampler per slot. Slots 0 and 1 are built from stored data counted from each
 * slot's balance day, and slot 2 keeps a single byte total. currentStats points at the sampler for
 * the active network type, and on a day change every existing sampler is flushed for the old day,
 * the stored range is updated and the samplers are rebuilt for the new day. The save-traffic
 * setters and map loaders reach slot 0 or 1 through getSlotData, which rebuilds samplers when one
 * is missing.
 */
package ellanix;

import android.content.Context;

import java.util.HashMap;

public class SimTrafficStore {
	private static final String TAG = SimTrafficStore.class.getSimpleName();
	private Context context;
	private TrafficWriter trafficDao;
	private StatsSampler slot0Stats;
	private StatsSampler slot1Stats;
	private StatsSampler slot2Stats;
	private StatsSampler currentStats;
	private Object lock;
	/**
	 * volatile is what lets the double-checked creation in getInstance publish a fully built
	 * object.
	 */
	private static volatile SimTrafficStore instance;

	private SimTrafficStore() {
		context = ContextHolder.getInstance().getContext();
		trafficDao = ContextHolder.getInstance().getDaoOne();
		lock = ContextHolder.getInstance().getLock();
	}

	/**
	 * 获取流量统计对象
	 */
	public static SimTrafficStore getInstance() {
		if (instance == null) {
			synchronized (SimTrafficStore.class) {
				if (instance == null) {
					instance = new SimTrafficStore();
				}
			}
		}
		return instance;
	}

	/**
	 * Does nothing unless tracking has started. initStats or reloadStats must have run first,
	 * since flushStats reports the slot 0 and slot 2 samplers without a null check.
	 */
	void onTimeChanged(boolean started, long oldDay, long newDay) {
		if (started) {
			flushStats(oldDay);
			trafficDao.updateTimeRange(oldDay, newDay);
			initStats(newDay);
		}
	}

	/**
	 * 初始化各槽位流量统计对象及数据
	 */
	private void initStats(long day) {
		slot0Stats = createStats(0, day);
		// Slot 1 is rebuilt only while mobile data is enabled; otherwise it keeps whatever it held
		// before, which may be null.
		if (ConfigHolder.getInstance().isMobileDataEnabled()) {
			slot1Stats = createStats(1, day);
		}
		slot2Stats = createStats(2, day);
		updateCurrent(false);
	}

	/**
	 * 更新保存当前流量统计对象
	 */
	void updateCurrent(boolean reload) {
		synchronized (lock) {
			// A network type other than 0, 1 or 2 leaves currentStats pointing at its previous
			// sampler.
			int slot = ConfigHolder.getInstance().getNetworkType();
			if (slot == 0) {
				this.currentStats = this.slot0Stats;
			} else if (slot == 1) {
				this.currentStats = this.slot1Stats;
			} else if (slot == 2) {
				this.currentStats = this.slot2Stats;
			}
			// With reload set, a sampler whose reader uses a different interface than the slot's
			// configured id gets a new reader. A null configured id keeps the old reader.
			if (reload && currentStats != null) {
				String expected = NetFlowSettings.getSimId(context, slot);
				String current = currentStats.getSource().getInterfaceName();
				if (expected != null && !expected.equals(current)) {
					TrafficSource source = TrafficReaderFactory
							.createReader(expected, slot);
					currentStats.setSource(source);
				}
			}
		}
	}

	/**
	 * 创建流量统计对象
	 */
	private StatsSampler createStats(int simSlot, long curDate) {
		StatsSampler stats = null;
		switch (simSlot) {
		case 0:
		case 1:
			// Slots 0 and 1 are loaded from storage starting at the slot's balance day, and slot 2
			// is seeded with the stored total byte count. Any other slot throws before a reader is
			// attached.
			long day = NetflowHelper.getGprsBalanceDay(context, simSlot);
			stats = trafficDao.createStatsSampler(day, curDate, simSlot);
			break;
		case 2:
			BytesSampler wifi = new BytesSampler();
			stats = wifi;
			wifi.bytes = trafficDao.getTotalBytes();
			break;
		default:
			throw new IllegalArgumentException("pass wrong sim param");
		}
		stats.setSource(TrafficReaderFactory.createReader(
				NetFlowSettings.getSimId(context, simSlot), simSlot));
		// The slot number doubles as the sampler's uid.
		stats.setUid(simSlot);
		return stats;
	}

	/**
	 * 重新加载流量统计对象
	 */
	public void reloadStats() {
		synchronized (lock) {
			long lastDay = TrafficRecordManager.getInstance().getLastDay();
			initStats(lastDay);
		}
	}

	/**
	 * 将内存中的流量记录保存到数据库
	 */
	public void flushStats(long curDate) {
		slot2Stats.report(trafficDao, curDate);
		slot0Stats.report(trafficDao, curDate);
		// Slot 1 is reported only under the same condition initStats uses to create it, and only
		// when its sampler exists.
		if (ConfigHolder.getInstance().isMobileDataEnabled() && slot1Stats != null) {
			slot1Stats.report(trafficDao, curDate);
		}
	}

	/**
	 * 获取对应套餐槽位的流量数据
	 */
	public DetailedTrafficSampler getSlotData(int simSlot) {
		// Only slots 0 and 1 are accepted, and slot 2 throws IllegalArgumentException. The casts
		// require both samplers to be DetailedTrafficSampler instances.
		synchronized (lock) {
			DetailedTrafficSampler stats = null;
			switch (simSlot) {
			case 0:
				stats = (DetailedTrafficSampler) slot0Stats;
				break;
			case 1:
				stats = (DetailedTrafficSampler) slot1Stats;
				break;
			default:
				throw new IllegalArgumentException("pass wrong sim param");
			}
			// A missing sampler triggers a rebuild and a fresh lookup. A slot that is still
			// missing gets a sampler built for this call only.
			if (stats == null) {
				long lastDay = TrafficRecordManager.getInstance().getLastDay();
				this.initStats(lastDay);
				stats = (DetailedTrafficSampler) (simSlot == 0 ? slot0Stats : slot1Stats);
				if (stats == null) {
					stats = (DetailedTrafficSampler) createStats(simSlot, lastDay);
				}
			}
			return stats;
		}
	}

	/**
	 * 记录节省前的流量，并写入数据库
	 */
	public void setSaveBefore(long time, int sim) {
		synchronized (lock) {
			DetailedTrafficSampler dt = getSlotData(sim);
			// Example: time 5000, rxDelta 1000 and rxStart 3000 give delta 1000. The delta is
			// written alongside rxStart, then kept as rxOffset while time becomes rxEnd.
			long delta = (time - dt.rxDelta) - dt.rxStart;
			trafficDao.writeSaveStats(TrafficRecordManager.getInstance()
					.getLastDay(), dt.rxStart, -1, delta, -1, sim);
			dt.rxEnd = time;
			dt.rxOffset = delta;
		}
	}

	/**
	 * 记录节省后的流量，并写入数据库
	 */
	public void setSaveAfter(long time, int sim) {
		synchronized (lock) {
			DetailedTrafficSampler dt = getSlotData(sim);
			// Mirrors setSaveBefore on the send fields. Time 5000, txDelta 1000 and txEnd 3000
			// give delta 1000, which is stored as txOffset while time becomes txStart.
			long delta = (time - dt.txDelta) - dt.txEnd;
			trafficDao.writeSaveStats(TrafficRecordManager.getInstance()
					.getLastDay(), -1, dt.txEnd, -1, delta, sim);
			dt.txStart = time;
			dt.txOffset = delta;
		}
	}

	/**
	 * 获取对应套餐槽位的流量使用
	 */
	public long getSlotDataTime(int sim) {
		return getSlotData(sim).lastRxTotal;
	}

	/**
	 * @return 返回槽位2的总流量
	 */
	public long getTotalTime() {
		// Requires initStats to have run. The cast holds because createStats always builds a
		// BytesSampler for slot 2.
		return ((BytesSampler) slot2Stats).bytes;
	}

	/**
	 * 获取从计费日到今天的流量使用情况
	 */
	public void loadSlotMap(HashMap map, int simSlot) {
		map.clear();
		long day = TrafficRecordManager.getInstance().getLastDay();
		long balanceDay = NetflowHelper.getGprsBalanceDay(context, simSlot);
		// The range runs from the day DayTimeUtils.toKey derives from today and the balance day,
		// up to today; both ends start from getLastDay.
		long lastDay = DayTimeUtils.toKey(day, balanceDay);
		long tomorrow = TrafficRecordManager.getInstance().getLastDay();
		loadMap(map, lastDay, tomorrow, simSlot);
	}

	/**
	 * 获取从开始到结束之间的日流量使用情况，并用当前槽位的数据设置当天的流量
	 */
	public void loadMap(HashMap map, long startDate, long endDate, int simSlot) {
		map.clear();
		trafficDao.loadDayMap(map, startDate, endDate, simSlot);
		// Today's row is always present afterwards. The stored row, or a fresh one, gets the
		// slot's live rxStart as totalUsed and the current switch state, while rows for other days
		// come straight from storage.
		DayTrafficItem item = (DayTrafficItem) map
				.get(TrafficRecordManager.getInstance().getLastDay());
		if (item == null) {
			item = new DayTrafficItem();
		}

		long rxTotal = getSlotData(simSlot).rxStart;
		item.totalUsed = rxTotal;
		boolean isDataIdMatched = VpnServiceManager2.getInstance(context)
				.isDataIdMatched(TrafficRecordManager.getInstance().getLastDay());
		item.saveTrafficSwitch = isDataIdMatched;
		map.put(TrafficRecordManager.getInstance().getLastDay(), item);
	}
}
