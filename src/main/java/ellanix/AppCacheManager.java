package ellanix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Frees memory by ending the background processes of apps. Apps the user keeps (state 2, see
 * setAppState) are left running by cleanAll.
 */
public class AppCacheManager {

    /** App state: cleaned with the others. */
    private static final int STATE_CLEAN = -1;
    /** App state: kept running. */
    private static final int STATE_KEEP = 2;

    private static AppCacheManager sInstance;
    private final Context context;
    private final SharedPreferences states;

    private final List listeners = new ArrayList();

    private AppCacheManager(Context context) {
        this.context = context;
        this.states = context.getSharedPreferences("app_clean_states", Context.MODE_PRIVATE);
    }

    public static synchronized AppCacheManager getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new AppCacheManager(app != null ? app : context);
        }
        return sInstance;
    }

    /** Stores whether an app is cleaned (STATE_CLEAN) or kept (STATE_KEEP). */
    public void setAppState(String packageName, int state) {
        if (packageName == null) {
            return;
        }
        if (state == STATE_KEEP) {
            states.edit().putInt(packageName, state).apply();
        } else {
            states.edit().remove(packageName).apply();
        }
    }

    private boolean isKept(String packageName) {
        return states.getInt(packageName, STATE_CLEAN) == STATE_KEEP;
    }

    /** Adds a listener that hears every clean, after the caller's own listener. */
    public void addListener(ScanListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Scans the running apps for a screen's listener at once (memory measured; user apps not in
     * the foreground), on the calling thread.
     */
    public void addListener(final AppScanListener listener) {
        scan(true, false, false, new CacheScanCallback() {
            @Override
            public void onScanStart() {
                listener.onScanStart();
            }

            @Override
            public void onScanList(List list) {
                listener.onAppListReady(list);
            }

            @Override
            public void onAppFound(AppInfo2 appInfo, int state) {
                listener.onAppScanned(appInfo, state);
            }

            @Override
            public void onScanEnd(List list) {
                listener.onScanFinished(list);
            }
        });
    }

    /** Ends one app's background processes; the listener, if any, hears of it. */
    public void clearApp(AppInfo2 app, ScanListener listener) {
        List list = new ArrayList();
        list.add(app);
        clearApps(list, listener);
    }

    public void remove(AppInfo2 app, ScanListener listener) { clearApp(app, listener); }

    /**
     * Ends the background processes of each AppInfo2 in the list, reporting each item and the
     * progress to the listener, if any. Returns the memory freed, in KB.
     */
    public int clearApps(List apps, ScanListener listener) {
        int before = MemoryInfo.read()[0];
        int total = apps == null ? 0 : apps.size();
        for (int i = 0; i < total; i++) {
            AppInfo2 app = (AppInfo2) apps.get(i);
            if (listener != null) {
                listener.onItemStart(app.packageName);
            }
            PackageHelper.killProcess(context, app.packageName, null);
            app.cleaned = true;
            if (listener != null) {
                listener.onProgress(i, total);
                listener.onItemDone(app.packageName);
            }
            for (Object l : copyListeners()) {
                ((ScanListener) l).onItemDone(app.packageName);
            }
        }
        int freed = Math.max(0, MemoryInfo.read()[0] - before);
        if (listener != null) {
            listener.onFinished(true);
        }
        for (Object l : copyListeners()) {
            ((ScanListener) l).onFinished(true);
        }
        return freed;
    }

    private List copyListeners() {
        synchronized (listeners) {
            return new ArrayList(listeners);
        }
    }

    /**
     * Cleans every running app but this one and the kept ones. Returns {memory freed in KB,
     * number of apps cleaned}.
     */
    public int[] cleanAll(ScanListener listener) {
        List apps = getRunningApps();
        int freed = clearApps(apps, listener);
        return new int[] { freed, apps.size() };
    }

    public void scan(AppInfo2 app, ScanListener listener) { clearApp(app, listener); }
    public int scan(List apps, ScanListener listener) { return clearApps(apps, listener); }
    public int[] scan(ScanListener listener) { return cleanAll(listener); }

    /**
     * Cleans like cleanAll, telling the callback of each app first. Returns {available memory in
     * KB before the clean, number of apps cleaned}.
     */
    public int[] queryMemory(AppEntryCallback callback) {
        int before = MemoryInfo.read()[0];
        List apps = getRunningApps();
        for (Object app : apps) {
            if (callback != null) {
                callback.onAppEntry((AppInfo2) app);
            }
        }
        clearApps(apps, null);
        return new int[] { before, apps.size() };
    }

    /** The running apps that cleanAll would end: not this app, not kept, not in the foreground. */
    List getRunningApps() {
        ActivityManager am = PackageManagerProvider.getActivityManager(context);
        List result = new ArrayList();
        List seen = new ArrayList();
        for (Iterator it = PackageManagerProvider.getRunningAppProcesses(am).iterator(); it.hasNext();) {
            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) it.next();
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (pkg.equals(context.getPackageName()) || isKept(pkg) || seen.contains(pkg)) {
                    continue;
                }
                seen.add(pkg);
                AppInfo2 app = new AppInfo2();
                app.packageName = pkg;
                app.label = PackageHelper.getAppName(context, pkg);
                app.checked = true;
                result.add(app);
            }
        }
        return result;
    }

    /**
     * Scans the running apps (not this one) and tells the callback: the list, then each app with
     * its stored state (-1 clean, 2 keep; kept apps come unchecked) and, when measure is set, its
     * memory in KB. System apps and foreground processes are left out unless asked for.
     */
    public List scan(boolean measure, boolean includeSystem, boolean includeForeground, CacheScanCallback callback) {
        if (callback != null) {
            callback.onScanStart();
        }
        ActivityManager am = PackageManagerProvider.getActivityManager(context);
        List result = new ArrayList();
        java.util.Map<String, List<Integer>> pids = new java.util.LinkedHashMap<String, List<Integer>>();
        List processes = am == null ? null : PackageManagerProvider.getRunningAppProcesses(am);
        for (Iterator it = processes == null ? new ArrayList().iterator() : processes.iterator(); it.hasNext();) {
            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) it.next();
            if (process.pkgList == null || (!includeForeground
                    && process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (pkg.equals(context.getPackageName()) || (!includeSystem && isSystemApp(pkg))) {
                    continue;
                }
                if (!pids.containsKey(pkg)) {
                    pids.put(pkg, new ArrayList<Integer>());
                    AppInfo2 app = new AppInfo2();
                    app.packageName = pkg;
                    app.label = PackageHelper.getAppName(context, pkg);
                    app.checked = !isKept(pkg);
                    result.add(app);
                }
                pids.get(pkg).add(process.pid);
            }
        }
        if (callback != null) {
            callback.onScanList(result);
        }
        for (Iterator it = result.iterator(); it.hasNext();) {
            AppInfo2 app = (AppInfo2) it.next();
            if (measure && am != null) {
                List<Integer> list = pids.get(app.packageName);
                int[] ids = new int[list.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = list.get(i);
                }
                android.os.Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(ids);
                for (int i = 0; infos != null && i < infos.length; i++) {
                    app.size += infos[i].getTotalPss();
                }
            }
            if (callback != null) {
                callback.onAppFound(app, isKept(app.packageName) ? STATE_KEEP : STATE_CLEAN);
            }
        }
        if (callback != null) {
            callback.onScanEnd(result);
        }
        return result;
    }

    private boolean isSystemApp(String pkg) {
        try {
            return (context.getPackageManager().getApplicationInfo(pkg, 0).flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
