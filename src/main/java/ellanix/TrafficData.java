/*
 * Mutable holder for received bytes, sent bytes and tracked time. copy returns an independent
 * instance, so snapshots never share counters with live items.
 */
package ellanix;

public class TrafficData {
	public long bytesReceived;
	public long bytesSent;
	public long timeUsed;

	public TrafficData copy() {
		TrafficData copyItem = new TrafficData();
		copyItem.bytesReceived = bytesReceived;
		copyItem.bytesSent = bytesSent;
		copyItem.timeUsed = timeUsed;

		return copyItem;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TrafficData[");
		sb.append("bytesReceived: ").append(bytesReceived);
		sb.append(",bytessended: ").append(bytesSent);
		sb.append(",timeUsed: ").append(timeUsed);
		sb.append("]");

		return sb.toString();
	}

}
