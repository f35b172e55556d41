/*
 * Holds one operator listener weakly, with its class name and the interval the poller uses when
 * recomputing its minimum.
 */
package ellanix;

import java.lang.ref.WeakReference;

class OperatorListenerEntry {
    String listenerClass;
    long interval;
    WeakReference listenerRef;

    OperatorListenerEntry(OperatorInfoListener listener, long interval) {
        this.listenerClass = listener.getClass().getName();
        this.interval = interval;
        this.listenerRef = new WeakReference(listener);
    }
}
