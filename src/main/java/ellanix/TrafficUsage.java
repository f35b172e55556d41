/*
 * Total, remaining and used traffic in bytes, each paired with a flag saying whether the value was
 * found; everything starts at zero and false. copy is a plain field-by-field clone, so the copy
 * shares nothing with the original.
 */
package ellanix;

public class TrafficUsage implements Cloneable {
	
	public long totalBytes;
	public long leftBytes;
	public long usedBytes;
	public boolean totalFound;
	public boolean leftFound;
	public boolean usedFound;
	
	public TrafficUsage() {
		totalBytes = 0;
		totalFound = false;
		leftBytes = 0;
		leftFound = false;
		usedBytes = 0;
		usedFound = false;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return copy();
	}
	
	@Override
	public String toString() {
        return "{totalFound: " + totalFound + ", Total: " 
                + SizeFormatter2.formatSize(totalBytes, false) 
                + ", leftFound: " + leftFound + ", Left: " 
                + SizeFormatter2.formatSize(leftBytes, false) 
                + ", usedFound: " + usedFound 
                + ", Used: "+ SizeFormatter2.formatSize(usedBytes, false) + "}";
    }
	
	protected TrafficUsage copy() throws CloneNotSupportedException  {
		TrafficUsage copy = (TrafficUsage)super.clone();
		return copy;
    }
	
	/**
	 * Only the flags count, so totalBytes of 500 with every flag false still gives false.
	 */
	public boolean hasTraffic() {
		return totalFound || usedFound || leftFound;
	}
	
}
