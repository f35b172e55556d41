/*
 * Keeps the app history database in step with the installed non-system apps and saves their icons
 * under ICON_DIR. The constructor registers HistoryDbFactory for the history URI with
 * ProviderHelper. release() unregisters it and sets historyStore to null, so no store-using method
 * may run after release. loadApps first runs a one-time import guarded by a preference flag
 * (checkAndSync). It then runs collectItems, which merges installed apps with stored records into
 * the list to show. Both pass new rows and missing icons to syncWithHistory. Store reads and
 * writes happen while holding lock, and icon files are written outside it.
 */
package ellanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppHistoryManager {
    private Context context;

    public static final String ICON_DIR = StoragePaths.appHistoryDir + "appicon/";

    /**
     * Every history store read and write made through this manager holds this lock, so one
     * thread's load-then-insert cannot interleave with another's.
     */
    private final Object lock = new Object();
    private HistoryStore historyStore;

    public AppHistoryManager(Context context) {
        // Keeps the application context rather than the caller's context, so the manager does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        ProviderHelper.getInstance(this.context).registerFactory(HistoryStore.historyUri, HistoryDbFactory.class.getName());
        historyStore = new HistoryStore(this.context);
    }

    public void release() {
        ProviderHelper.getInstance(context).unregisterFactory(HistoryStore.historyUri, HistoryDbFactory.class.getName());
        historyStore = null;
    }

    /**
     * The map must contain "INSERT" and "ICON" lists; a missing key gives a null list and the loop
     * throws. The store is reloaded under the lock and only packages still absent are inserted,
     * because another caller may have inserted them since the caller's own read. The finally block
     * marks the initial import done for manual syncs even if an insert throws. An icon is saved
     * only when the file at iconSavePath plus iconFileName does not exist yet.
     */
    private void syncWithHistory(HashMap map, boolean needDelay, boolean manualSync) {
        if (needDelay) {
            // needDelay pauses the calling thread for 150 ms before the store is touched.
            SystemClock.sleep(150);
        }
        ArrayList insertList = (ArrayList)map.get("INSERT");
        ArrayList iconList = (ArrayList)map.get("ICON");
        synchronized (lock) {
            HashMap currentMap = new HashMap();
            historyStore.loadAll(currentMap);
            try {
                for (Iterator iterator = insertList.iterator(); iterator.hasNext();) {
                    AppHistoryItem item = (AppHistoryItem)iterator.next();
                    if (!currentMap.containsKey(item.getPkgName())) {
                        insertRecord(item);
                    }
                }
            } finally {
                if (manualSync) {
                    HistoryPrefs.setInitialImportDone(context, true);
                }
            }
        }

        for (Iterator iconIter = iconList.iterator(); iconIter.hasNext();) {
            AppHistoryItem item = (AppHistoryItem)iconIter.next();
            if (!(new File((new StringBuilder()).append(item.iconSavePath).append(item.iconFileName).toString())).exists())
                saveIcon(item);
        }
    }

    /**
     * Builds a record from live package data. The icon file is named after the package inside
     * ICON_DIR, and showRecord 6 makes the record shown. Server version and download URL stay
     * unset.
     */
    public static AppHistoryItem createItem(Context context, AppInfo appInfo) {
        AppHistoryItem item = new AppHistoryItem();
        item.pkgName = appInfo.getPackageName();
        item.appName = appInfo.getLabel();
        item.icon = appInfo.getIcon();
        item.installTime = appInfo.getInstallTime();
        item.iconFileName = item.pkgName;
        item.iconSavePath = ICON_DIR;
        item.versionName2 = appInfo.getVersionName();
        item.versionCode2 = appInfo.getVersionCode();
        item.apkSize = StorageUtil.getApkSize(context, item.pkgName);
        item.project = "appshistory";
        item.savePath = StoragePaths.apkDownloadDir;
        item.showRecord = 6;

        return item;
    }

    /**
     * Double-checked import: the flag is read once outside the lock and again inside it, so two
     * concurrent callers do not both build import lists. Each installed non-system app missing
     * from the store goes into both the insert list and the icon list. If nothing is missing,
     * syncWithHistory is not called and the flag stays unset, so the next call scans again.
     */
    private void checkAndSync(boolean needDelay) {
        if (!HistoryPrefs.isInitialImportDone(context)) {
            ArrayList insertList = new ArrayList();
            ArrayList iconList = new ArrayList();

            synchronized (lock) {
                if (HistoryPrefs.isInitialImportDone(context)) {
                    return;
                }
                List apps = AppInfoManager.getInstance(context).getInstalledApps();
                HashMap map = new HashMap();
                historyStore.loadAll(map);
                for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
                    AppInfo appInfo = (AppInfo)iterator.next();
                    if (!appInfo.isSystemApp() && !map.containsKey(appInfo.getPackageName())) {
                        AppHistoryItem culledItem = createItem(context, appInfo);
                        insertList.add(culledItem);
                        iconList.add(culledItem);
                    }
                }
            }

            if (iconList.size() > 0 || insertList.size() > 0) {
                HashMap map = new HashMap();
                map.put("INSERT", insertList);
                map.put("ICON", iconList);
                syncWithHistory(map, needDelay, true);
            }
        }
    }

    /**
     * Result order: first the installed non-system apps, in getInstalledApps order, that are new
     * or whose stored record is shown. Then come the shown records of packages no longer
     * installed. Example: A is installed and new, B is installed but stored with showRecord 3, and
     * C is stored with showRecord 6 but uninstalled. The result is [A, C], progress fires with 1
     * then 2, and A is inserted. For installed apps the result holds the fresh createItem object,
     * not the stored row.
     */
    private List collectItems(ProgressListener progressListener) {
        List apps = AppInfoManager.getInstance(context).getInstalledApps();
        ArrayList result = new ArrayList();
        ArrayList insertList = new ArrayList();
        ArrayList iconList = new ArrayList();
        HashMap map = new HashMap();
        // Icons are queued for saving only when both of these preferences are on and the icon file
        // is missing.
        boolean privatePref = HistoryPrefs.isIconCheckEnabled(context);
        boolean historyPref = HistoryPrefs.isIconCacheEnabled(context);
        if (StorageUtil.isStorageAvailable()) {
            HistoryPrefs.setStoragePending(context, false);
        }
        synchronized (lock) {
            historyStore.loadAll(map);
            int index = 0;
            for (Iterator appIter = apps.iterator(); appIter.hasNext();) {
                AppInfo appInfo = (AppInfo)appIter.next();
                if (!appInfo.isSystemApp()) {
                    AppHistoryItem item = createItem(context, appInfo);
                    boolean needShow = false;
                    if (!map.containsKey(item.pkgName)) {
                        needShow = true;
                        insertList.add(item);
                    } else {
                        needShow = ((AppHistoryItem)map.get(item.pkgName)).isRecordShown();
                        // Removing matched packages leaves the map holding only records of apps
                        // that are not installed now, which the loop below walks.
                        map.remove(item.pkgName);
                    }
                    if (needShow) {
                        result.add(item);
                        index++;
                        if (progressListener != null) {
                            progressListener.onProgress(index);
                        }
                    }
                    if (privatePref && historyPref && !
                        (new File((new StringBuilder()).append(item.iconSavePath).append(item.iconFileName).toString())).exists()) {
                        iconList.add(item);
                    }
                }
            }

            for (Iterator recordIter = map.values().iterator(); recordIter.hasNext();) {
                AppHistoryItem item = (AppHistoryItem)recordIter.next();
                if (item.isRecordShown()) {
                    result.add(item);
                    index++;
                    if (progressListener != null) {
                        progressListener.onProgress(index);
                    }
                }
            }
        }

        if (insertList.size() > 0 || iconList.size() > 0) {
            HashMap syncMap = new HashMap();
            syncMap.put("INSERT", insertList);
            syncMap.put("ICON", iconList);
            // Passes manualSync as false, so this path never sets the initial-import flag.
            syncWithHistory(syncMap, true, false);
        }

        HistoryPrefs.setHistoryLoaded(context, true);
        return result;
    }

    public List loadApps(ProgressListener callback) {
        // The import runs first so that its inserted rows are already in the store when
        // collectItems loads it.
        checkAndSync(true);
        return collectItems(callback);
    }

    public void saveItem(AppHistoryItem item) {
        synchronized (lock) {
            updateRecord(item);
        }
    }

    public void saveItems(List list) {
        synchronized (lock) {
            // All updates run under a single hold of the lock; each update call sits in the loop's
            // increment clause.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); updateRecord((AppHistoryItem)iterator.next()));
        }
    }

    public void removeItem(String pkgName) {
        synchronized (lock) {
            historyStore.removeByPackage(pkgName);
        }
    }

    private void updateRecord(AppHistoryItem item) {
        historyStore.update(item);
    }

    private void insertRecord(AppHistoryItem item) {
        historyStore.insert(item);
    }

    /**
     * Does nothing when storage is unavailable or the item has no icon, so loadIcon may later find
     * no file for it.
     */
    private void saveIcon(AppHistoryItem item) {
        if (StorageUtil.isStorageAvailable() && item.icon != null) {
            Bitmap bitmap = BitmapUtil.toBitmap(item.icon);
            BitmapLoader.save(item.iconSavePath, item.iconFileName, bitmap, System.currentTimeMillis());
        }
    }

    /**
     * Reads the file at iconSavePath plus iconFileName, the same path that saveIcon writes.
     */
    public void loadIcon(AppHistoryItem app) {
        Bitmap bitmap = BitmapLoader.load((new StringBuilder()).append(app.iconSavePath).append(app.iconFileName).toString());
        app.icon = BitmapUtil.toDrawable(context, bitmap);
    }
}
