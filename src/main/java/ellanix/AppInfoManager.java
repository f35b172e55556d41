package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the installed apps, read from the PackageManager, and tells its ItemListeners of each
 * package that is added (event type 2), removed (3) or changed or replaced (4).
 */
public class AppInfoManager {

    private static AppInfoManager sInstance;

    private final Context context;
    private final LinkedHashMap apps = new LinkedHashMap();
    private boolean loaded;
    private final List listeners = new ArrayList();

    private AppInfoManager(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.registerReceiver(new PackageReceiver(), filter);
    }

    public static synchronized AppInfoManager getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new AppInfoManager(app != null ? app : context);
        }
        return sInstance;
    }

    private synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        List packages = context.getPackageManager().getInstalledPackages(0);
        for (Iterator it = packages.iterator(); it.hasNext();) {
            PackageInfo info = (PackageInfo) it.next();
            apps.put(info.packageName, new AppInfo(context, info));
        }
        loaded = true;
    }

    /** Reads one package again from the PackageManager; null when it is not installed. */
    private synchronized AppInfo reload(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            AppInfo app = new AppInfo(context, info);
            apps.put(packageName, app);
            return app;
        } catch (PackageManager.NameNotFoundException e) {
            apps.remove(packageName);
            return null;
        }
    }

    /** The app with this package name, or null when it is not installed. */
    public synchronized AppInfo getAppInfo(String packageName) {
        if (packageName == null) {
            return null;
        }
        ensureLoaded();
        AppInfo app = (AppInfo) apps.get(packageName);
        return app != null ? app : reload(packageName);
    }

    public AppInfo getApp(String packageName) { return getAppInfo(packageName); }

    /** Like getAppInfo, but throws when the package is not installed. */
    public AppInfo getAppEntry(String packageName) throws PackageManager.NameNotFoundException {
        AppInfo app = getAppInfo(packageName);
        if (app == null) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return app;
    }

    public AppInfo loadAppInfo(String packageName) throws PackageManager.NameNotFoundException { return getAppEntry(packageName); }

    /** All installed apps, system apps included. */
    public List getInstalledApps() {
        return query(new AppQuery());
    }

    public List getApps() { return getInstalledApps(); }
    public List getAppInfos() { return getInstalledApps(); }
    public List getAllApps() { return getInstalledApps(); }

    public List getInstalledApps(boolean includeSystemApps) {
        AppQuery q = new AppQuery();
        q.includeSystemApps = includeSystemApps;
        return query(q);
    }

    /** A new list of the installed apps that the query selects. */
    public synchronized ArrayList<AppInfo> query(AppQuery query) {
        ensureLoaded();
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        for (Iterator it = apps.values().iterator(); it.hasNext();) {
            AppInfo app = (AppInfo) it.next();
            boolean system = app.isSystemApp();
            if ((system && query.includeSystemApps) || (!system && query.includeUserApps)) {
                result.add(app);
            }
        }
        return result;
    }

    public ArrayList<AppInfo> queryApps(AppQuery query) { return query(query); }

    /** The uid of an installed package, or -1. */
    public int getUid(String packageName) {
        AppInfo app = getAppInfo(packageName);
        return app == null ? -1 : app.getUid();
    }

    /** The packages that run under this uid, or null when there are none. */
    public String[] getPackagesByUid(int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        return packages == null || packages.length == 0 ? null : packages;
    }

    public String[] getAppInfoByUid(int uid) { return getPackagesByUid(uid); }

    /** The packages that share the uid of this package, or null when it is not installed. */
    public String[] getPackageNames(String packageName) {
        int uid = getUid(packageName);
        return uid == -1 ? null : getPackagesByUid(uid);
    }

    public Drawable getDefaultIcon() {
        return context.getPackageManager().getDefaultActivityIcon();
    }

    /** Labels depend on the locale: they are read again after a change. */
    public synchronized void setLocale(Locale locale) {
        for (Iterator it = apps.values().iterator(); it.hasNext();) {
            ((AppInfo) it.next()).clearLabel();
        }
    }

    public void addListener(ItemListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void registerListener(ItemListener listener) { addListener(listener); }
    public void register(ItemListener listener) { addListener(listener); }
    public void addItemListener(ItemListener listener) { addListener(listener); }

    public void removeListener(ItemListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void unregisterListener(ItemListener listener) { removeListener(listener); }
    public void unregister(ItemListener listener) { removeListener(listener); }

    void notifyListeners(AppEvent event) {
        Object[] copy;
        synchronized (listeners) {
            copy = listeners.toArray();
        }
        for (Object listener : copy) {
            ((ItemListener) listener).onAppEvent(event);
        }
    }

    /**
     * Turns package broadcasts into events. The remove and add broadcasts of an update (extra
     * replacing) are skipped: the replaced broadcast that follows them gives one type 4 event.
     */
    class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Uri data = intent.getData();
            String packageName = data == null ? null : data.getSchemeSpecificPart();
            if (packageName == null) {
                return;
            }
            String action = intent.getAction();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
            int type;
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
                type = 2;
                reload(packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
                type = 3;
                synchronized (AppInfoManager.this) {
                    apps.remove(packageName);
                }
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)
                    || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                type = 4;
                reload(packageName);
            } else {
                return;
            }
            if (uid == -1) {
                uid = getUid(packageName);
            }
            notifyListeners(new AppChangeEvent(type, packageName, uid));
        }
    }
}
