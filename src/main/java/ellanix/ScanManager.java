/*
 * Central singleton that holds the list of scan result entries, queues scan tasks for one worker
 * thread, and broadcasts entry changes to registered listeners. init must run once after
 * getInstance: it registers for app and screen events, starts the worker, sets up the detail
 * plugin, loads the stored entries and then sets workState to 0. Scan requests become
 * LocalScanTask objects in a priority queue that ScanWorkerThread drains, and the running task is
 * published in currentTask so the cancel methods can reach it. Entries are added, refreshed,
 * removed or deleted here, persisted through ScanItemStore when their type is 2 or higher, and
 * each change is pushed out through notifyListeners.
 */
package ellanix;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.security.plugin.manager.CloudScanEnginePluginMgr;
import com.baidu.security.plugin.manager.LocalScanEnginePluginMgr;
import com.baidu.security.plugin.manager.SampleWantedPluginMgr;
import com.baidu.security.plugin.manager.SdkDetailPluginMgr;
import com.baidu.security.plugin.model.ThreatDes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 扫描服务的管理模块，实际的扫描工作由该类运作
 * 
 */
public class ScanManager implements ItemListener, ScreenStateListener {
    private static volatile ScanManager instance;

    Context context;
    /**
     * Iterators of this list are snapshots, so the loops below can remove entries from it while
     * iterating without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList scanItems;
    RemoteCallbackList callbacks;
    private AppInfoManager engineMgr;
    private HandlerThread scanThreadLooper;
    private Thread workerThread;
    /**
     * Holds tasks in the natural ordering of LocalScanTask. take in the worker blocks until a task
     * is queued.
     */
    PriorityBlockingQueue taskQueue;
    /**
     * Written by the worker thread when a task starts and cleared when it ends. The synchronized
     * cancel methods read it to decide between cancelling the running task and pruning the queue.
     */
    LocalScanTask currentTask;
    /**
     * 2 after construction, 0 once init has finished or a task has ended, 1 while a task runs, and
     * -1 after the worker was interrupted while waiting.
     */
    volatile int workState;
    boolean workerRunning;

    /**
     * Keeps the application context, so the singleton does not hold on to the caller's context.
     * The worker thread is created here but only started in init.
     */
    private ScanManager(Context context) {
        this.context = context.getApplicationContext();
        workState = 2;
        workerRunning = true;
        taskQueue = new PriorityBlockingQueue();
        scanItems = new CopyOnWriteArrayList();
        callbacks = new RemoteCallbackList();
        workerThread = new ScanWorkerThread(this, "AV_THREAD");
    }

    /**
     * Double-checked locking on the volatile field creates one instance. The context passed on
     * later calls is ignored.
     */
    public static ScanManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null)
                    instance = new ScanManager(context);
            }
        }
        return instance;
    }

    public void init() {
        engineMgr = AppInfoManager.getInstance(context);
        engineMgr.addItemListener(instance);
        ScreenStateMonitor.getInstance(context).addCallback(this);
        // Skips start while the worker is alive, because calling start on a running Thread throws
        // IllegalThreadStateException.
        if (!workerThread.isAlive())
            workerThread.start();
        SdkDetailPluginMgr sdkDetailPluginMgr = SdkDetailPluginMgr.getInstance(context);
        boolean isTest = true;
        boolean isPreSdk = false;
        sdkDetailPluginMgr.swithServerAndLog(isTest, isPreSdk);
        sdkDetailPluginMgr.setXTokenAndLcPreSdkInit(XTokenHelper.getXToken(context), LcTokenHelper.getLcToken(context));
        sdkDetailPluginMgr.setUserExperienceFlag(context, true);
        sdkDetailPluginMgr.sdkInit(context);
        // Entries are loaded only after engineMgr is set above, because refreshItemInfo reads app
        // versions through it.
        loadScanItems();
        workState = 0;
    }

    /**
     * Rebuilds the in-memory list from the store and refreshes each entry's label and version. It
     * then sends one broadcast with a null entry, which notifyListeners treats as a whole-list
     * change.
     */
    private void loadScanItems() {
        scanItems.clear();
        List list = ScanItemStore.loadItems(context);
        for (int i = 0; i < list.size(); i++) {
            PackageEntry item = (PackageEntry) list.get(i);
            refreshItemInfo(item);
            scanItems.add(item);
        }
        notifyListeners(null);
    }

    /**
     * Only entries of type 2 or higher are written. Types 0 and 1 live in memory only, and
     * notifyListeners never broadcasts them either.
     */
    public void saveScanItems() {
        List list = new ArrayList();
        for (Iterator iterator = scanItems.iterator(); iterator.hasNext();) {
            PackageEntry item = (PackageEntry) iterator.next();
            if (item.type >= 2)
                list.add(item);
        }

        ScanItemStore.saveItems(context, list);
    }

    public void persistItem(PackageEntry item) {
        if (item.type >= 2)
            ScanItemStore.saveItem(context, item);
    }

    public int scheduleScan(int scanType, VirusScanListener listener) {
        return scheduleScanTask(null, listener, scanType);
    }

    /**
     * Example: queuing a type 16 task removes a queued type 3 task, because 3 & 7 == 3. The new
     * task itself stays, because 16 & 7 == 0. Type 2 requests are not reported as scan starts.
     */
    public int scheduleScanTask(List scanPaths, VirusScanListener listener, int scanType) {
        LocalScanTask task = new LocalScanTask(context, scanType, listener, scanPaths);
        boolean ok = taskQueue.add(task);
        if (ok && scanType > 8) {
            cancelTasksByMask(7);
        }
        if (scanType != 2) {
            ScanReporter.reportScanStart(context, scanType);
        }
        return ok ? task.getTaskId() : -1;
    }

    /**
     * Cancels the running task if the id matches. Otherwise it removes the first queued task with
     * that id. An unknown id changes nothing.
     */
    public synchronized void cancelTask(int taskId) {
        if (currentTask != null && currentTask.getTaskId() == taskId) {
            currentTask.cancelScan();
        } else {
            Iterator iter = taskQueue.iterator();
            while (iter.hasNext()) {
                LocalScanTask task = (LocalScanTask) iter.next();
                if (task.getTaskId() == taskId) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * A task matches when all its type bits lie inside the mask. When the running task matches,
     * only it is cancelled and the queue is left as is. Otherwise every matching queued task is
     * removed.
     */
    public synchronized void cancelTasksByMask(int cancelTypes) {
        if (currentTask != null
                && (currentTask.getScanType() & cancelTypes) == currentTask.getScanType()) {
            currentTask.cancelScan();
        } else {
            Iterator iter = taskQueue.iterator();
            while (iter.hasNext()) {
                LocalScanTask task = (LocalScanTask) iter.next();
                if ((task.getScanType() & cancelTypes) == task.getScanType()) {
                    iter.remove();
                }
            }
        }
    }

    private void removeScanItem(Context context, String packageName) {
        removeItemByPath(packageName, true);
    }

    /**
     * Creates the HandlerThread lazily on first use. HandlerThread.getLooper blocks until the
     * thread has prepared its looper.
     */
    protected Looper getLooper() {
        if (scanThreadLooper == null) {
            scanThreadLooper = new HandlerThread("AntivirusManager");
            scanThreadLooper.start();
        }
        return scanThreadLooper.getLooper();
    }

    /**
     * Returns false when no thread exists. Clearing the field makes the next getLooper start a
     * fresh thread.
     */
    protected boolean quitLooper() {
        boolean result = (scanThreadLooper != null) ? scanThreadLooper.quit() : false;
        scanThreadLooper = null;
        return result;
    }

    /**
     * Package entries match on packageName and file entries match on path. If the new entry is
     * unlocked but the stored one is locked, the stored entry is kept, re-saved, re-broadcast and
     * returned. Otherwise the stored entry is dropped and replaced. A new file entry that is not
     * valid is still broadcast and returned, but it is not added to the list. A null argument
     * returns null.
     */
    protected synchronized PackageEntry addScanItem(PackageEntry pi) {
        PackageEntry result = null;
        if (pi != null) {
            Iterator iter = scanItems.iterator();
            boolean dup = false;
            while (iter.hasNext()) {
                PackageEntry tmp = (PackageEntry) iter.next();
                dup = pi.isPackage && tmp.isPackage
                        && tmp.packageName.equals(pi.packageName);
                dup |= !pi.isPackage && !tmp.isPackage && tmp.path.equals(pi.path);
                if (dup) {
                    if (!pi.isLocked() && tmp.isLocked()) {
                        result = tmp;
                        persistItem(tmp);
                        notifyListeners(tmp);
                        return result;
                    } else {
                        scanItems.remove(tmp);
                        break;
                    }
                }
            }

            refreshItemInfo(pi);
            if (pi.isPackage || pi.isValid()) {
                scanItems.add(pi);
                persistItem(pi);
            }
            notifyListeners(pi);
            result = pi;
        }
        return result;
    }

    /**
     * For package entries, the label lookup gets flag 1 for type 4 and 0 otherwise, and the
     * version is updated only when the app is known to engineMgr. File entries take their version
     * from the path.
     */
    private void refreshItemInfo(PackageEntry item) {
        if (item != null) {
            if (item.isPackage) {
                if (!TextUtils.isEmpty(item.packageName)) {
                    item.label = ScanItemStore.getAppLabel(context, item.packageName,
                            item.type == 4 ? 1 : 0);
                    AppInfo appInfo = engineMgr.getAppInfo(item.packageName);
                    if (appInfo != null)
                        item.version = appInfo.getVersion();
                }
            } else {
                item.version = ScanItemUtils.getVersionOfPath(item.path);
            }
        }
    }

    /**
     * Marks the key in the store first: invisible for a package name, hidden for a path. It then
     * removes only the first in-memory entry whose packageName or path equals the key, whichever
     * flag was given, flags it deleted and broadcasts it.
     */
    protected void removeItemByPath(String pathOrPackage, boolean isPackageName) {
        if (isPackageName) {
            ScanItemStore.setItemVisible(context, pathOrPackage, false);
        } else {
            ScanItemStore.setItemHidden(context, pathOrPackage, true);
        }
        for (Iterator iter = scanItems.iterator(); iter.hasNext();) {
            PackageEntry tmp = (PackageEntry) iter.next();
            if ((!TextUtils.isEmpty(tmp.packageName) && tmp.packageName.equals(pathOrPackage))
                    || (!TextUtils.isEmpty(tmp.path) && tmp.path.equals(pathOrPackage))) {
                scanItems.remove(tmp);
                tmp.deleted = true;
                notifyListeners(tmp);
                break;
            }
        }
    }

    /**
     * Package entries go through deleteSampleItem. File entries are deleted from disk. A missing
     * file shows a toast and yields false, but the entry is still hidden and removed from the
     * list.
     */
    public boolean deleteItem(PackageEntry item, boolean useInternetIfNeeded, boolean isPackageName) {
        boolean result = false;
        if (item != null) {
            if (item.isPackage) {
                result = deleteSampleItem(item, useInternetIfNeeded, isPackageName);
            } else {
                File file = new File(item.path);
                if (file.exists()) {
                    result = file.delete();
                } else {
                    result = false;
                    AppContextHolder.showToast(R.string.scan_file_missing, Toast.LENGTH_SHORT);
                }
                removeItemByPath(item.path, false);
            }
        }
        return result;
    }

    private boolean deleteSampleItem(PackageEntry item, boolean useInternet,
            boolean isPackageName) {
        // An array, so the upload callback can write the result from another thread.
        final boolean[] result = new boolean[] {
            false
        };
        try {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            int stransferOnlyWifi = 1;
            // With useInternet true, the entry is uploaded with transfer flag 1 and uninstalled
            // once the upload reports completion. With it false, the transfer flag is 0; if
            // background work is not allowed, the upload is skipped and the package is uninstalled
            // directly.
            if (!useInternet) {
                if (ScanStateChecker.isBackgroundAllowed(context)) {
                    stransferOnlyWifi = isPackageName ? 0 : 0;
                } else {
                    stransferOnlyWifi = 0;
                    isPackageName = false;
                }
            } else {
                isPackageName = true;
            }
            if (isPackageName) {
                SampleWantedPluginMgr
                        .getInstance(context)
                        .upload(
                                item.path,
                                Arrays.asList(item.sampleId),
                                new BackupCompleteCallback(this, result, item, countDownLatch),
                                stransferOnlyWifi);
                // Waits up to 10 seconds for BackupCompleteCallback. If the wait times out or any
                // exception is thrown, the method returns whatever result[0] holds at that moment,
                // initially false.
                countDownLatch.await(10000, TimeUnit.MILLISECONDS);
            } else {
                result[0] = ApkInstaller.uninstallPackage(context, item.packageName, true);
            }
        } catch (Exception e) {
        }
        return result[0];
    }

    public List getItems(int offset, int limit) {
        return ScanItemUtils.getItemsRange(scanItems, offset, limit);
    }

    public PackageEntry findItem(int maskType, String packageName, boolean isPath) {
        return ScanItemUtils.findItem(scanItems, maskType, packageName, isPath);
    }

    public int countItems(int maskType, int value) {
        return ScanItemUtils.countItems(scanItems, maskType, value);
    }

    /**
     * Rebuilds the type 4 entries from traffic snapshots. First all existing type 4 entries are
     * dropped, then entries are re-added for active snapshots at or after the scan threshold.
     */
    protected void refreshInstalledPackages() {
        int i;
        PackageEntry item;
        List flows = AppTrafficManager.getInstance().getSummaryItems();
        // i advances only when nothing is removed, so the element that shifts into slot i is
        // checked too. Example: types [4,4,2] lose both 4s at index 0, then the loop stops at size
        // 1.
        for (i = 0; i < scanItems.size();) {
            item = (PackageEntry) scanItems.get(i);
            if (item.type == 4) {
                scanItems.remove(i);
            } else
                i++;
        }

        long baseTime = CommonUtils.getScanThreshold(this.context);
        NetflowWhiteList whiteList = NetflowWhiteList.getInstance(context);
        HashSet list = whiteList.loadWhiteList();
        for (Iterator iterator = flows.iterator(); iterator.hasNext();) {
            BytesSnapshot snapshot = (BytesSnapshot) iterator.next();
            if (snapshot.active) {
                long time = snapshot.time;
                if (time >= baseTime) {
                    // Only the first package name mapped from the snapshot is used. Apps that are
                    // unknown, system or whitelisted are skipped.
                    String[] pkgNames = engineMgr.getPackageNames(snapshot.packageName);
                    if (pkgNames != null) {
                        AppInfo appInfo = engineMgr.getAppInfo(pkgNames[0]);
                        boolean white = false;
                        white = ListFileReader.containsPackage(pkgNames[0], list);
                        if (appInfo == null || appInfo.isSystem() || white) {
                            continue;
                        }
                        // An entry found here is reused and only gets its lastTime updated.
                        // Otherwise a new ScanItem with the app's label is appended.
                        item = findItem(76, pkgNames[0], false);
                        if (item == null) {
                            item = new ScanItem(context, null, pkgNames[0], appInfo.getName(),
                                    time);
                            item.label = ScanItemStore.getAppLabel(context, pkgNames[0], 1);
                            scanItems.add(item);
                        }
                        item.lastTime = time;
                        persistItem(item);
                        notifyListeners(item);
                    }
                }
            }
        }
        ScanReporter.reportRefresh(this.context);
    }

    public boolean registerListener(ScanResultListener l) {
        if (l == null) {
            return false;
        }
        // Locking on the list keeps a register or unregister call from running during the
        // broadcast in notifyListeners.
        synchronized (callbacks) {
            return callbacks.register(l);
        }
    }

    public boolean unregisterListener(ScanResultListener l) {
        if (l == null) {
            return false;
        }
        synchronized (callbacks) {
            return callbacks.unregister(l);
        }
    }

    /**
     * A null entry always broadcasts, meaning the whole list changed. Entries of type 0 or 1 are
     * never broadcast. The lock matters because RemoteCallbackList allows only one beginBroadcast
     * at a time.
     */
    public void notifyListeners(PackageEntry entry) {
        if (entry != null && entry.type <= 1) {
            return;
        }
        try {
            synchronized (callbacks) {
                int N = callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    ((ScanResultListener) callbacks.getBroadcastItem(i)).onItemChanged(entry);
                }
                callbacks.finishBroadcast();
            }
        } catch (RemoteException e) {
            // A RemoteException from one listener ends the loop early. finishBroadcast must still
            // run, or the next beginBroadcast would fail.
            callbacks.finishBroadcast();
        }
    }

    /**
     * Looks up the stored entry by the argument's type and package name, then sets its ignored
     * flag in memory and in the store, using flag 1 for type 4 and 0 otherwise. Ignoring an item
     * is also reported. The method returns true for any non-null argument, whether or not a stored
     * entry matched.
     */
    public boolean setItemFlag(PackageEntry entry, boolean ignored) {
        boolean result = false;
        if (entry != null) {
            PackageEntry found = findItem(entry.type, entry.packageName, false);
            if (found != null) {
                String packageName = found.packageName;
                found.setIgnored(ignored);
                if (found.type == 4) {
                    ScanItemStore.updateItemFlag(context, packageName, ignored, 1);
                } else {
                    ScanItemStore.updateItemFlag(context, packageName, ignored, 0);
                }
                persistItem(found);
                if (ignored) {
                    ScanReporter.reportItemAction(context, entry.packageName,
                            entry);
                }
                notifyListeners(found);
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onScreenStateChanged(boolean screenOn) {}

    @Override
    public void onUserPresent() {}

    /**
     * Type 3 app events remove the entry for that package and mark the package invisible in the
     * store.
     */
    @Override
    public void onAppEvent(AppEvent event) {
        if (event.type == 3) {
            removeScanItem(context, ((AppChangeEvent) event).packageName);
        }
    }

    /**
     * Runs synchronously on the caller's thread. The result codes are those of
     * VirusLibUpdater.doUpdateVirusLib.
     */
    public int updateVirusLib(boolean force) {
        return VirusLibUpdater.updateVirusLibNow(context, force);
    }

    public void onNetworkChanged() {
        Logger4.info("AntivirusManager", " Networktype has changed"
                + ", trigger uploadAllResultForReplay  : "
                + NetworkUtils2.isNetworkAvailable(context)
                + " ; BackgroundScanState : "
                + !ScanStateChecker.isBackgroundScanEnabled(context));
        // Stored local results are uploaded only when a network is available and background
        // scanning is not enabled.
        if (NetworkUtils2.isNetworkAvailable(context)
                && !ScanStateChecker.isBackgroundScanEnabled(context))
            LocalScanEnginePluginMgr.getInstance(context).uploadAllResultForReplay(
                    new ArrayList());
    }

    /**
     * Maps each threat name returned by the cloud engine to its description. When the engine
     * returns null, every requested name maps to null instead.
     */
    @SuppressWarnings("unchecked")
    public Map getThreatNames(List threatNames) {
        Map<String, String> threatNamesMap = new HashMap<String, String>();
        CloudScanEnginePluginMgr cs = new CloudScanEnginePluginMgr(context, null);
        List list = cs.getThreatInfo(threatNames);
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ThreatDes des = (ThreatDes) iterator.next();
                threatNamesMap.put(des.name, des.description);
            }
        } else {
            for (int i = 0; i < threatNames.size(); i++)
                threatNamesMap.put((String) threatNames.get(i), null);
        }
        return threatNamesMap;
    }
}
