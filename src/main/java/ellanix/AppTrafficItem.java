/*
 * Tracks one uid's network traffic by comparing successive cumulative byte readings.
 * computeTraffic turns each new TrafficRecord2 reading into deltas and adds them to the running
 * total, foreground and idle counters. It can also recompute per-second speeds, and it then calls
 * updateSnapshot so the reading becomes the baseline for the next call. dataSaved goes false
 * whenever new bytes are counted and is set again by whoever persists the item, and copy hands out
 * an independent snapshot of the counters.
 */
package ellanix;

public class AppTrafficItem {

	private final String tag = AppTrafficItem.class.getSimpleName();
	private boolean debug;
	/**
	 * Time of the reading held in lastSnapshot. 0 means there is no timed baseline yet, so the
	 * next computeTraffic only stores a baseline.
	 */
	private long lastSnapshotTime;

	/**
	 * True when nothing has been counted since the last successful save. It starts true because a
	 * fresh item holds no counted bytes.
	 */
	public boolean dataSaved;
	public int uid;
	public String packageName;
	public boolean needSave;
	/**
	 * Receive and send rates in bytes per second, from the last computeTraffic call that had
	 * updateSpeed set.
	 */
	public long revSpeed;
	public long sndSpeed;
	/**
	 * Per-day before and after byte counts supplied from outside. They are copied into summaries,
	 * and nothing in this class changes them.
	 */
	public long bytesBefore;
	public long bytesAfter;
	public TrafficData foregroundData;
	public TrafficData totalData;
	public TrafficRecord2 lastSnapshot;
	/**
	 * Bytes counted while countIdle was set. Readers subtract it from the total to get the usage
	 * that counts.
	 */
	public long idleTotal;

	public AppTrafficItem() {
		this.debug = false;
		this.dataSaved = true;
		this.foregroundData = new TrafficData();
		this.totalData = new TrafficData();
		this.lastSnapshot = new TrafficRecord2();
		this.idleTotal = 0L;
	}

	/**
	 * Returns the byte change since the previous reading, or zero deltas when there is no usable
	 * baseline or a counter went backwards. countTotal adds the change to the running counters,
	 * updateSpeed rewrites the rates and countIdle also adds it to idleTotal. Each call ends by
	 * replacing the baseline, so a second call with the same reading yields zero.
	 */
	public TrafficData computeTraffic(TrafficRecord2 newSnapshot,
			boolean updateSpeed, boolean countTotal, boolean countIdle) {
		TrafficData deltaData = new TrafficData();
		long timeUsed = System.currentTimeMillis();

		// A counter lower than the baseline means the source was reset. Nothing is counted and the
		// new reading simply becomes the baseline, so counting resumes from it on the next call.
		if (newSnapshot.rxBytes < lastSnapshot.rxBytes
				|| newSnapshot.txBytes < lastSnapshot.txBytes) {
			if (updateSpeed) {
				// 计数回退时将速度清0
				revSpeed = 0L;
				sndSpeed = 0L;
			}
		} else if ((lastSnapshot.rxBytes > 0L || lastSnapshot.txBytes > 0L)
				&& lastSnapshotTime > 0L) {
			// Reached only with a nonzero baseline and a baseline time, so the first reading into
			// an empty baseline is only stored. Both differences are non-negative here because the
			// backward case was handled above.
			long rxDiff = newSnapshot.rxBytes - lastSnapshot.rxBytes;
			long txDiff = newSnapshot.txBytes - lastSnapshot.txBytes;
			long newForDiff = newSnapshot.activeRx - lastSnapshot.activeRx;
			long newFouDiff = newSnapshot.activeTx - lastSnapshot.activeTx;

			// Elapsed milliseconds since the baseline. It is added to both timeUsed counters and
			// serves as the speed divisor.
			long diff = timeUsed - lastSnapshotTime;
			if (countTotal) {
				if (rxDiff > 0L) {
					totalData.bytesReceived += rxDiff;
					dataSaved = false;
					if (countIdle) {
						idleTotal += rxDiff;
					}
				}
				if (txDiff > 0L) {
					totalData.bytesSent += txDiff;
					dataSaved = false;
					if (countIdle) {
						idleTotal += txDiff;
					}
				}
				// Status 1 credits foreground with only the reading's active counters, and only
				// when they grew. Status 2 credits the whole change. Any other status adds nothing
				// to foreground.
				if (newSnapshot.status == 1) {
					if (newFouDiff > 0L) {
						foregroundData.bytesSent += newFouDiff;
					}
					if (newForDiff > 0L) {
						foregroundData.bytesReceived += newForDiff;
					}
				} else if (newSnapshot.status == 2) {
					if (txDiff > 0L) {
						foregroundData.bytesSent += txDiff;
					}
					if (rxDiff > 0L) {
						foregroundData.bytesReceived += rxDiff;
					}
				}
				// Time is added even when no bytes changed, so timeUsed measures tracked time
				// rather than active time.
				foregroundData.timeUsed += diff;
				totalData.timeUsed += diff;
			}
			if (updateSpeed) {
				if (diff > 0L) {
					// Example: 2000 bytes received over 2000 ms gives 1000 * 2000 / 2000 = 1000
					// bytes per second. A zero or negative interval sets both speeds to zero
					// instead of dividing.
					revSpeed = 1000 * rxDiff / diff;
					sndSpeed = 1000 * txDiff / diff;
				} else {
					revSpeed = 0;
					sndSpeed = 0;
				}
			}
			// The delta is filled whether or not countTotal was set, so callers can accumulate it
			// elsewhere.
			deltaData.bytesReceived = rxDiff;
			deltaData.bytesSent = txDiff;
		}
		// Runs on every path, including the backward-counter and first-reading cases.
		updateSnapshot(newSnapshot, timeUsed);

		return deltaData;
	}

	/**
	 * Copies the four counters into the existing lastSnapshot object rather than keeping the
	 * caller's reference, so later changes to the argument do not move the baseline. Other fields
	 * of the stored snapshot, such as status, are left as they were.
	 */
	public void updateSnapshot(TrafficRecord2 snapshot, long timeUsed) {

		lastSnapshot.rxBytes = snapshot.rxBytes;
		lastSnapshot.txBytes = snapshot.txBytes;
		lastSnapshot.activeRx = snapshot.activeRx;
		lastSnapshot.activeTx = snapshot.activeTx;
		lastSnapshotTime = timeUsed;
		if (debug) {
			Logger4.debug(tag,
					(new StringBuilder()).append("uid: ").append(uid)
							.append(",newRx: ")
							.append(snapshot.rxBytes + "")
							.append(",newTx: ")
							.append(snapshot.txBytes + "").toString());

			Logger4.debug(tag, toString());
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AppTrafficItem[ ");
		sb.append(" uid = ").append(uid);
		String pkg = null;
		if (packageName == null) {
			pkg = "null";
		} else if (packageName.length() > 100) {
			// Long names are cut to their first 100 characters plus "...", so a 150-character name
			// prints 100 characters followed by the ellipsis.
			pkg = packageName.substring(0, 100) + "...";
		} else {
			pkg = packageName;
		}
		sb.append(", pkgNames = ").append(pkg);
		sb.append(", dataSaved = ").append(dataSaved);
		sb.append(", revSpeed: ").append(this.revSpeed);
		sb.append(", sndSpeed: ").append(this.sndSpeed);
		sb.append(", lastSnapshot.timused: ").append(this.lastSnapshotTime);
		sb.append(", totalData: ").append(this.totalData);
		sb.append(", fgData: ").append(this.foregroundData);
		sb.append(", idleTotal: ").append(this.idleTotal);
		sb.append(" ]");
		return sb.toString();
	}

	/**
	 * The copy gets fresh counter objects, so changing it leaves this item alone.
	 * lastSnapshotTime, needSave, bytesBefore and bytesAfter are not carried over, so the copy
	 * starts with no timed baseline and zero before and after counts.
	 */
	public AppTrafficItem copy() {
		AppTrafficItem item = new AppTrafficItem();
		item.dataSaved = this.dataSaved;
		item.uid = this.uid;
		item.packageName = this.packageName;
		item.foregroundData = this.foregroundData.copy();
		item.totalData = this.totalData.copy();
		item.lastSnapshot = this.lastSnapshot.copy();
		item.revSpeed = this.revSpeed;
		item.sndSpeed = this.sndSpeed;
		item.idleTotal = this.idleTotal;

		return item;
	}

}
