/*
 * Wraps a call-state listener in a weak reference and records its class name for the monitor's
 * list.
 */
package ellanix;

import java.lang.ref.WeakReference;

class CallStateListenerEntry {
    String listenerClass;
    WeakReference listenerRef;

    CallStateListenerEntry(CallStateListener listener) {
        this.listenerClass = listener.getClass().getName();
        this.listenerRef = new WeakReference(listener);
    }
}
