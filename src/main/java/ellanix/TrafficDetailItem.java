package ellanix;

/**
 * One app row of the traffic detail screen: its label, its bytes, and whether the user excluded
 * it from the total.
 */
public class TrafficDetailItem {
    public String label;
    public long bytes;
    public boolean excluded;
}
