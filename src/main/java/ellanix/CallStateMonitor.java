/*
 * Tracks the telephony call state for weakly held CallStateListener objects through one
 * process-wide instance. Adding the first listener asks DualSimManager to listen with two
 * PhoneStateForwarder objects, whose events come back to onStateChanged, which caches the state
 * and fans it out. Removing the last listener, or pruning cleared ones until none remain, repeats
 * the listen calls with event mask 0. List changes and dispatches all synchronize on the callbacks
 * list.
 */
package ellanix;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallStateMonitor implements PhoneStateCallback {
    /**
     * Written once under the class lock; volatile so the unlocked first check in getInstance sees
     * a fully built object.
     */
    private static volatile CallStateMonitor instance = null;
    /**
     * Holds CallStateListenerEntry objects; every read and change, including dispatch, happens
     * while holding this list as the lock.
     */
    private final List callbacks = new ArrayList();
    private Context appContext;
    private PhoneStateForwarder phoneListener;
    private PhoneStateForwarder dataListener;
    /**
     * True while no listening is requested; starts true because nothing listens until the first
     * addCallback.
     */
    private boolean idle = true;
    private int callState;

    private CallStateMonitor(Context c) {
        this.appContext = c.getApplicationContext();
        this.phoneListener = new PhoneStateForwarder(this);
        this.dataListener = new PhoneStateForwarder(this);
    }

    public static CallStateMonitor getInstance(Context c) {
        if (instance == null) {
            synchronized (CallStateMonitor.class) {
                if (instance == null) {
                    // Only the first caller's Context is used; later calls return this instance
                    // whatever Context they pass.
                    instance = new CallStateMonitor(c);
                }
            }
        }

        return instance;
    }

    private void refreshCallState() {
        TelephonyManager tm = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.callState = tm.getCallState();
    }

    private void startListening() {
        this.applyListening(this.appContext, this.phoneListener, this.dataListener);
        // Runs after the listen requests, so addCallback's immediate callback reports
        // TelephonyManager's current state.
        this.refreshCallState();
        this.idle = false;
    }

    private void stopListening() {
        // Issues listen with event mask 0 for the first forwarder at slot 0 and the second at slot
        // 1, the same calls applyListening makes first.
        this.registerListeners(this.appContext, this.phoneListener, this.dataListener);
        this.idle = true;
    }

    public void addCallback(CallStateListener listener) {
        if (listener != null) {
            synchronized (this.callbacks) {
                // An empty list means nothing is listening, so the first listener starts it before
                // the duplicate scan; a duplicate gets no second entry and no initial callback.
                if (this.callbacks.size() == 0) {
                    this.startListening();
                }

                Iterator iterator = this.callbacks.iterator();

                CallStateListenerEntry entry;
                while (iterator.hasNext()) {
                    entry = (CallStateListenerEntry) iterator.next();
                    if (entry.listenerRef.get() == listener) {
                        return;
                    }
                }

                entry = new CallStateListenerEntry(listener);
                this.callbacks.add(entry);
                // New listeners get the cached state at once, with an empty number and slot 0,
                // still under the list lock.
                listener.onStateChanged(this.callState, "", 0);
            }
        }

    }

    public void removeCallback(CallStateListener listener) {
        if (listener != null) {
            synchronized (this.callbacks) {
                boolean removed = false;
                int count = this.callbacks.size();

                for (int i = 0; i < count; ++i) {
                    CallStateListenerEntry e = (CallStateListenerEntry) this.callbacks.get(i);
                    if (e.listenerRef.get() == listener) {
                        this.callbacks.remove(i);
                        removed = true;
                        break;
                    }
                }

                // A listener that was not found leaves listening as it is, even when the list is
                // empty.
                if (this.callbacks.size() == 0 && removed) {
                    this.stopListening();
                }

            }
        }
    }

    private void dispatchCallState(int state, String phoneNumber, int slotId) {
        synchronized (this.callbacks) {
            int i = 0;

            // The size is re-read each pass because cleared entries are removed in place; i only
            // advances past live ones.
            while (i < this.callbacks.size()) {
                CallStateListenerEntry e = (CallStateListenerEntry) this.callbacks.get(i);
                CallStateListener l = (CallStateListener) e.listenerRef.get();
                if (l == null) {
                    this.callbacks.remove(i);
                } else {
                    l.onStateChanged(state, phoneNumber, slotId);
                    ++i;
                }
            }

            // Stops only while listening is active, so a list already emptied by removeCallback
            // does not repeat the mask-0 calls.
            if (this.callbacks.size() == 0 && !this.idle) {
                this.stopListening();
            }

        }
    }

    // Listens on each SIM slot when dual SIM is available, otherwise on the default one (-1)
    private void applyListening(Context c, PhoneStateListenerBase phoneListener, PhoneStateListenerBase dataListener) {
        c = c.getApplicationContext();
        // Both forwarders first get the mask-0 calls, then events are requested per slot below.
        this.registerListeners(c, phoneListener, dataListener);
        if (DualSimManager.getInstance(c).isDualSimSupported()) {
            int dualSimMode = DualSimManager.getInstance(c).getDualSimMode();
            // Mode 2 asks for slot 0 with the first forwarder and slot 1 with the second; only
            // when both requests fail does it fall back to slot -1.
            if (dualSimMode == 2) {
                boolean phoneOk = this.requestListening(c, phoneListener, 0);
                boolean dataOk = this.requestListening(c, dataListener, 1);
                if (!phoneOk && !dataOk) {
                    this.requestListening(c, phoneListener, -1);
                }
            } else if (dualSimMode == 1) {
                // Mode 1 asks for slot 0 only, with -1 as fallback; any other mode value requests
                // nothing beyond the mask-0 calls.
                boolean ok = this.requestListening(c, phoneListener, 0);
                if (!ok) {
                    this.requestListening(c, phoneListener, -1);
                }
            }
        } else {
            this.requestListening(c, phoneListener, -1);
        }

    }

    private boolean requestListening(Context c, PhoneStateListenerBase listener, int simId) {
        return DualSimManager.getInstance(c.getApplicationContext()).listen(1L, listener, 32, simId);
    }

    private void registerListeners(Context c, PhoneStateListenerBase phoneListener, PhoneStateListenerBase dataListener) {
        c = c.getApplicationContext();
        if (phoneListener != null) {
            DualSimManager.getInstance(c).listen(1L, phoneListener, 0, 0);
        }

        if (dataListener != null) {
            DualSimManager.getInstance(c).listen(1L, dataListener, 0, 1);
        }

    }

    @Override
    public void onStateChanged(int state, String phoneNumber, int slotId) {
        // The cache is written before fan-out so listeners added later start from this state.
        this.callState = state;
        this.dispatchCallState(state, phoneNumber, slotId);
    }
}
