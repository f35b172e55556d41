/*
 * Relays screen-on, screen-off and user-present broadcasts to weakly held ScreenStateListener
 * objects through one process-wide instance. The first addCallback registers screenReceiver for
 * those three actions through BroadcastHelper and reads the screen state from PowerUtil. Removing
 * the last listener, or pruning cleared ones until none remain, unregisters it and marks the
 * cached state stale so isScreenOn queries again. List changes and dispatches synchronize on the
 * callbacks list.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScreenStateMonitor {
    private static volatile ScreenStateMonitor instance = null;
    private final List callbacks = new ArrayList();
    private Context appContext;
    boolean screenOn;
    /**
     * Set when the receiver is unregistered and cleared on registration; while set, isScreenOn
     * refreshes screenOn before returning it.
     */
    private boolean stale;
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    // Lets the screen receiver deliver a state change to the private dispatcher
    static void notifyScreenState(ScreenStateMonitor monitor, boolean screenOn) {
        monitor.dispatchScreenState(screenOn);
    }

    private ScreenStateMonitor(Context c) {
        this.appContext = c.getApplicationContext();
    }

    public static ScreenStateMonitor getInstance(Context c) {
        if (instance == null) {
            synchronized (ScreenStateMonitor.class) {
                if (instance == null) {
                    // Later calls reuse this instance and ignore their Context.
                    instance = new ScreenStateMonitor(c);
                }
            }
        }

        return instance;
    }

    public boolean isScreenOn() {
        if (this.stale) {
            this.refreshScreenState();
        }

        return this.screenOn;
    }

    private void refreshScreenState() {
        this.screenOn = PowerUtil.isScreenOn((PowerManager) this.appContext.getSystemService(Context.POWER_SERVICE));
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        BroadcastHelper.registerPublicReceiver(this.appContext, this.screenReceiver, filter);
        // The value handed to the first listener is read after the receiver is registered.
        this.refreshScreenState();
        this.stale = false;
    }

    private void unregisterReceiver() {
        this.appContext.unregisterReceiver(this.screenReceiver);
        this.stale = true;
    }

    public void addCallback(ScreenStateListener listener) {
        if (listener != null) {
            synchronized (this.callbacks) {
                // Only the first listener registers the receiver, before the duplicate scan.
                if (this.callbacks.size() == 0) {
                    this.registerReceiver();
                }

                Iterator iterator = this.callbacks.iterator();

                ScreenStateListenerEntry entry;
                while (iterator.hasNext()) {
                    entry = (ScreenStateListenerEntry) iterator.next();
                    if (entry.listenerRef.get() == listener) {
                        // A listener already present gets no second entry and no initial callback.
                        return;
                    }
                }

                entry = new ScreenStateListenerEntry(listener);
                this.callbacks.add(entry);
            }

            // Runs outside the list lock and hands the new listener the cached screenOn.
            listener.onScreenStateChanged(this.screenOn);
        }

    }

    public void removeCallback(ScreenStateListener listener) {
        if (listener != null) {
            synchronized (this.callbacks) {
                boolean removed = false;
                int count = this.callbacks.size();

                for (int i = 0; i < count; ++i) {
                    ScreenStateListenerEntry e = (ScreenStateListenerEntry) this.callbacks.get(i);
                    if (e.listenerRef.get() == listener) {
                        this.callbacks.remove(i);
                        removed = true;
                        break;
                    }
                }

                // Unregisters only when this call removed the last entry; an unknown listener
                // changes nothing.
                if (this.callbacks.size() == 0 && removed) {
                    this.unregisterReceiver();
                }

            }
        }
    }

    private void dispatchScreenState(boolean screenOn) {
        synchronized (this.callbacks) {
            int i = 0;
            boolean pruned = false;

            // The size is re-read each pass since cleared entries are removed in place; i advances
            // only past live listeners.
            while (i < this.callbacks.size()) {
                ScreenStateListenerEntry e = (ScreenStateListenerEntry) this.callbacks.get(i);
                ScreenStateListener l = (ScreenStateListener) e.listenerRef.get();
                if (l == null) {
                    this.callbacks.remove(i);
                    pruned = true;
                } else {
                    l.onScreenStateChanged(screenOn);
                    ++i;
                }
            }

            // Unregisters only when this pass emptied the list; Context.unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            if (pruned && this.callbacks.size() == 0) {
                this.unregisterReceiver();
            }

        }
    }

    /**
     * Same pruning and unregister rule as dispatchScreenState, but calls onUserPresent.
     */
    final void dispatchUserPresent() {
        synchronized (this.callbacks) {
            int i = 0;
            boolean pruned = false;

            while (i < this.callbacks.size()) {
                ScreenStateListenerEntry e = (ScreenStateListenerEntry) this.callbacks.get(i);
                ScreenStateListener l = (ScreenStateListener) e.listenerRef.get();
                if (l == null) {
                    this.callbacks.remove(i);
                    pruned = true;
                } else {
                    l.onUserPresent();
                    ++i;
                }
            }

            if (pruned && this.callbacks.size() == 0) {
                this.unregisterReceiver();
            }

        }
    }
}
