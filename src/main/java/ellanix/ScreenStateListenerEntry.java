/*
 * Wraps a screen-state listener in a weak reference and records its class name.
 */
package ellanix;

import java.lang.ref.WeakReference;

class ScreenStateListenerEntry {
    String listenerClass;
    WeakReference listenerRef;

    ScreenStateListenerEntry(ScreenStateListener listener) {
        this.listenerClass = listener.getClass().getName();
        this.listenerRef = new WeakReference(listener);
    }
}
