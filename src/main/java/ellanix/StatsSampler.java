/*
 * Base for samplers: it holds a traffic source, a uid and the latest snapshot, and subclasses
 * report through a TrafficWriter.
 */
package ellanix;

public abstract class StatsSampler {

	private TrafficRecord2 snapshot;
	private TrafficSource source;
	protected int uid;
	
	public void setSource(TrafficSource source){
		this.source = source;
	}

	public TrafficSource getSource() {
		return source;
	}

	/**
	 * Reads from the source, so setSource must be called first.
	 */
	public void setUid(int uid){
		this.uid = uid;
		snapshot = source.readTraffic();
	}
	
	public abstract void report(TrafficWriter writer, long time);

}
