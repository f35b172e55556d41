package ellanix;

import android.content.Context;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The user's own apps for the app manager: the ones that can be removed, as AppItem rows sorted
 * by label. Listeners added are told, on the main thread, when an app is installed, changed or
 * removed, until release().
 */
public class AppMgrCounter implements ItemListener {

    private final Context context;

    private final List listeners = new ArrayList();

    public AppMgrCounter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Installed apps that are not part of the system image and are not this app. */
    private List getRemovableApps() {
        AppQuery query = new AppQuery();
        query.includeSystemApps = false;
        List result = new ArrayList();
        for (Iterator it = AppInfoManager.getInstance(context).query(query).iterator(); it.hasNext();) {
            AppInfo app = (AppInfo) it.next();
            if (!context.getPackageName().equals(app.getPackageName())) {
                result.add(app);
            }
        }
        return result;
    }

    public int getRemovableCount() {
        return getRemovableApps().size();
    }

    /** The removable apps as AppItem rows, sorted by label. */
    public List getAppList() {
        List apps = getRemovableApps();
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return collator.compare(((AppInfo) a).getLabel(), ((AppInfo) b).getLabel());
            }
        });
        List items = new ArrayList();
        for (Iterator it = apps.iterator(); it.hasNext();) {
            items.add(new AppItem((AppInfo) it.next()));
        }
        return items;
    }

    public synchronized void addListener(RefreshListener listener) {
        if (listeners.isEmpty()) {
            AppInfoManager.getInstance(context).addListener(this);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(RefreshListener listener) {
        listeners.remove(listener);
    }

    /** Stops watching app changes and drops every listener. */
    public synchronized void release() {
        listeners.clear();
        AppInfoManager.getInstance(context).removeListener(this);
    }

    @Override
    public void onAppEvent(AppEvent event) {
        final List targets;
        synchronized (this) {
            targets = new ArrayList(listeners);
        }
        AppContextHolder.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator it = targets.iterator(); it.hasNext();) {
                    ((RefreshListener) it.next()).onRefresh();
                }
            }
        });
    }
}
