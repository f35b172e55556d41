/*
 * Contract for per-interface readers: an availability check, byte totals and the interface name.
 */
package ellanix;

public interface TrafficSource {

    public boolean isAvailable();

    public TrafficRecord2 readTraffic();

    public String getInterfaceName();

}
