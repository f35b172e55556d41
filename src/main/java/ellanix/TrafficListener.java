/*
 * Marker interface with no methods; TrafficObserverRegistry keeps instances of it.
 */
package ellanix;

public interface TrafficListener {
}
