/*
 * Polls ActivityLauncher.getOperatorInfo on a dedicated thread and tells weakly held listeners
 * when the returned name changes, using one process-wide instance. addListener lowers the poll
 * interval to the smallest request, at least 1000 ms, and starts the thread for the first
 * listener. removeListener and notifyListeners recompute that minimum and stop polling once no
 * listener remains. The running flag and the pollThread identity end the loop, and operatorName
 * and operatorValue are shared between the poll thread and getOperatorInfo.
 */
package ellanix;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OperatorInfoPoller implements Runnable {
    private static volatile OperatorInfoPoller instance = null;
    /**
     * Long.MAX_VALUE means no listener has set an interval; stopPolling restores it so the next
     * first listener's request becomes the minimum.
     */
    private long pollInterval = Long.MAX_VALUE;
    private final List listeners = new ArrayList();
    private Context appContext;
    private volatile boolean running;
    private volatile Thread pollThread;
    private String operatorName;
    private String operatorValue;

    private OperatorInfoPoller(Context c) {
        this.appContext = c.getApplicationContext();
    }

    @Override
    public void run() {
        // The loop ends when running is cleared or startPolling has put a newer thread in
        // pollThread; both are checked only before each sleep, so a thread stopped mid-sleep still
        // polls once on waking.
        while (this.running && this.pollThread == Thread.currentThread()) {
            try {
                // The interval is read when the sleep starts, so a shorter one applies from the
                // next pass: with 60000 then 2000 requested, the current 60-second sleep still
                // runs out.
                Thread.sleep(this.pollInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Pair operator = ActivityLauncher.getOperatorInfo(this.appContext);
            String name = (String) operator.first;
            String value = (String) operator.second;
            // A null name keeps the previous values; a change to the value alone, with the same
            // name, notifies nobody.
            if (name != null && !name.equals(this.operatorName)) {
                this.operatorName = name;
                this.operatorValue = value;
                this.notifyListeners(this.operatorName, this.operatorValue);
            }
        }
    }

    public static OperatorInfoPoller getInstance(Context c) {
        if (instance == null) {
            synchronized (ScreenStateMonitor.class) {
                if (instance == null) {
                    instance = new OperatorInfoPoller(c);
                }
            }
        }
        return instance;
    }

    public Pair getOperatorInfo() {
        // While polling, the poll thread keeps the fields current; otherwise they are fetched
        // synchronously here.
        if (!this.running) {
            this.refreshOperatorInfo();
        }
        return new Pair(this.operatorName, this.operatorValue);
    }

    private void refreshOperatorInfo() {
        Pair operator = ActivityLauncher.getOperatorInfo(this.appContext);
        this.operatorName = (String) operator.first;
        this.operatorValue = (String) operator.second;
    }

    private void startPolling() {
        this.refreshOperatorInfo();
        this.running = true;
        Thread t = new Thread(this);
        this.pollThread = t;
        t.start();
    }

    private void stopPolling() {
        this.running = false;
        this.pollInterval = Long.MAX_VALUE;
    }

    public void addListener(OperatorInfoListener listener, long interval) {
        if (listener != null) {
            // Requests at or below 1000 ms become 1000; for example, 500 polls every 1000 ms.
            if (interval <= 1000L) {
                interval = 1000L;
            }

            synchronized (this.listeners) {
                if (interval < this.pollInterval) {
                    this.pollInterval = interval;
                }

                // Runs after the interval update, so the new thread's first sleep already uses
                // this listener's interval.
                if (this.listeners.size() == 0) {
                    this.startPolling();
                }

                Iterator iterator = this.listeners.iterator();

                OperatorListenerEntry entry;
                while (iterator.hasNext()) {
                    entry = (OperatorListenerEntry) iterator.next();
                    if (entry.listenerRef.get() == listener) {
                        entry.interval = interval;
                        return;
                    }
                }

                // The entry records pollInterval after the update, the smaller of this request and
                // the current minimum: 5000 added while 2000 is in force stores 2000.
                entry = new OperatorListenerEntry(listener, this.pollInterval);
                this.listeners.add(entry);
                return;
            }
        }

    }

    public void removeListener(OperatorInfoListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                int count = this.listeners.size();
                if (count == 0) {
                    return;
                }

                boolean removed = false;
                long minInterval = Long.MAX_VALUE;

                // Drop the listener and recompute the shortest interval of the remaining ones
                for (int i = 0; i < count; ++i) {
                    OperatorListenerEntry e = (OperatorListenerEntry) this.listeners.get(i);
                    // Only the first match is removed. If its interval exceeds pollInterval it was
                    // not the minimum, so the minimum stays and the scan stops; otherwise i and
                    // count step back to revisit the shifted element. With entries 2000 and 5000,
                    // removing 2000 scans on and yields 5000.
                    if (!removed && e.listenerRef.get() == listener) {
                        this.listeners.remove(i);
                        removed = true;
                        if (e.interval > this.pollInterval) {
                            minInterval = this.pollInterval;
                            break;
                        }
                        --count;
                        --i;
                    } else if (e.interval < minInterval) {
                        minInterval = e.interval;
                    }
                }

                // A listener that was not found still resets pollInterval to the minimum over all
                // entries.
                if (this.listeners.size() == 0 && removed) {
                    this.stopPolling();
                } else {
                    this.pollInterval = minInterval;
                }
            }
        }

    }

    private void notifyListeners(String name, String value) {
        synchronized (this.listeners) {
            long minInterval = Long.MAX_VALUE;
            int i = 0;

            while (i < this.listeners.size()) {
                OperatorListenerEntry e = (OperatorListenerEntry) this.listeners.get(i);
                OperatorInfoListener l = (OperatorInfoListener) e.listenerRef.get();
                if (l == null) {
                    this.listeners.remove(i);
                } else {
                    l.onOperatorChanged(name, value);
                    ++i;
                    if (e.interval < minInterval) {
                        minInterval = e.interval;
                    }
                }
            }

            // Ends polling once pruning leaves no listener; otherwise the surviving listeners'
            // minimum becomes the interval.
            if (this.listeners.size() == 0 && this.running) {
                this.stopPolling();
            } else {
                this.pollInterval = minInterval;
            }

        }
    }
}
