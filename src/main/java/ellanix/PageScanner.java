package ellanix;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the running apps that can be cleaned (result type 1, a List of AppInfo2) and tells the
 * listeners of that type after each scan.
 */
public class PageScanner {

    /** Result type of the running apps. */
    private static final int TYPE_RUNNING_APPS = 1;

    private static PageScanner sInstance;
    private final Context context;
    private final List listeners = new ArrayList();
    private List runningApps = new ArrayList();

    private PageScanner(Context context) {
        this.context = context;
    }

    public static synchronized PageScanner getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new PageScanner(app != null ? app : context);
        }
        return sInstance;
    }

    public static PageScanner get(Context context) { return getInstance(context); }

    /** Scans now and returns the scanner, which then holds the new results. */
    public static PageScanner scan(Context context) {
        PageScanner scanner = getInstance(context);
        scanner.rescan();
        return scanner;
    }

    private void rescan() {
        List apps = AppCacheManager.getInstance(context).getRunningApps();
        synchronized (this) {
            runningApps = apps;
        }
        Object[] copy;
        synchronized (listeners) {
            copy = listeners.toArray();
        }
        for (Object listener : copy) {
            ScanCallback2 callback = (ScanCallback2) listener;
            if (callback.getType() == TYPE_RUNNING_APPS) {
                try {
                    callback.onResultChanged(new ArrayList(apps));
                } catch (RemoteException e) {
                    // a listener in a dead process: the others are still told
                }
            }
        }
    }

    /** A copy of the latest results of the type; empty for other types. */
    public synchronized List getResults(int type) {
        return type == TYPE_RUNNING_APPS ? new ArrayList(runningApps) : new ArrayList();
    }

    public List fetch(int type) { return getResults(type); }

    public void addListener(ScanCallback2 listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void register(ScanCallback2 listener) { addListener(listener); }
    public void registerListener(ScanCallback2 listener) { addListener(listener); }

    public void removeListener(ScanCallback2 listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void unregisterListener(ScanCallback2 listener) { removeListener(listener); }
}
