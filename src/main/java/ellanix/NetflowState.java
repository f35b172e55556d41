/*
 * Mutable monitoring state held in private fields behind plain getters and setters. The only logic
 * is unboxing in the Long setters and a class-wide last index.
 */
package ellanix;

public class NetflowState {

	/**
	 * Primitive fields start at 0 or false, and simName at null, until their setters run.
	 */
	private int mode;
	private boolean active;
	private int level;
	private int count;
	private long startTime;
	private long endTime;
	private long baseline;
	private long lastUpdate;
	private long total;
	private String simName;
	private boolean paused;
	private boolean alarmed;
	/**
	 * Static, so one value is shared by every instance and every caller; it starts at -1 until
	 * setLastIndex is called.
	 */
	private static int lastIndex = -1;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Takes a boxed Long and unboxes it, so passing null throws a NullPointerException; the same
	 * holds for setEndTime and setBaseline.
	 */
	public void setStartTime(Long startTime) {
		this.startTime = startTime.longValue();
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime.longValue();
	}

	public long getBaseline() {
		return baseline;
	}

	public void setBaseline(Long baseline) {
		this.baseline = baseline.longValue();
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public String getSimName() {
		return simName;
	}

	public void setSimName(String simName) {
		this.simName = simName;
	}

	public boolean isAlarmed() {
		return alarmed;
	}

	public void setAlarmed(boolean alarmed) {
		this.alarmed = alarmed;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public static int getLastIndex() {
		return lastIndex;
	}

	public static void setLastIndex(int lastIndex) {
		NetflowState.lastIndex = lastIndex;
	}

}
