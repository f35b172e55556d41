package com.daldato.optimizer.module.space.adapter;

import java.io.Serializable;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import com.daldato.optimizer.engine.trash.AppTrashItem;
import com.daldato.optimizer.engine.trash.AppTrashItemGroup;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.model.MediaFolderItem;
import com.daldato.optimizer.module.space.model.MediaTrashItem;

import ellanix.AppCacheListener;
import ellanix.AppCacheManager;
import ellanix.AppPaths;
import ellanix.AppSizeCalculator;
import ellanix.AtomicFileWriter;
import ellanix.ConfirmDialogHelper;
import ellanix.FileStreams;
import ellanix.FileUtils;
import ellanix.IgnoreRules;
import ellanix.MediaTrashLoader;
import ellanix.RemoteCallbackImpl;
import ellanix.RemoteTrashService;
import ellanix.CleanProgressListener;
import ellanix.ScanHistoryUtil;

import ellanix.ScanObserver;
import ellanix.ScanObserverImpl;
import ellanix.TrashScanListener;
import ellanix.ScanSwitch;
import ellanix.ScanTask;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.TrashCleanupManager;
import ellanix.TrashConfig;
import ellanix.UiReportTask;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one process-wide scan result, kept in memory and in a snapshot file. Scans run on a
 * separate thread through ScanTask, and the static accessors near the end give other classes
 * access to the private state.
 */
public class TrashScanManager {

    private IgnoreRules ignoreRules;
    private volatile static TrashScanManager instance;
    private Context context;
    private TrashScanManager.TrashScanInfoSnapshot infoSnapshot;
    private List trashItems;
    private static final String snapshotPath;
    private long snapshotModified;

    private TrashScanManager(Context context) {
        this.scanListeners = new ArrayList();
        this.trashItems = new ArrayList();
        this.scanning = new AtomicBoolean(false);
        this.cancelled = new AtomicBoolean(false);
        this.mediaScanEnabled = false;
        this.periodicCheckEnabled = false;
        this.forceRescan = false;
        this.typesFiltered = false;
        this.remoteCallback = new RemoteCallbackImpl(this);
        this.scanObserver = new ScanObserverImpl(this);
        // The application context is kept because the singleton outlives any activity or service
        // that first asks for it.
        this.context = context.getApplicationContext();
        // The map starts empty so size and listener lookups work before any file is read. With no
        // snapshot file, loadSnapshot below reads nothing, because the file's time is 0 and
        // matches snapshotModified.
        infoSnapshot = new TrashScanManager.TrashScanInfoSnapshot();
        infoSnapshot.trashMap = new EnumMap(TrashType.class);
        loadSnapshot();
    }

    /**
     * The fields are written under the class lock and the field is volatile. Only the first
     * caller's context is used.
     */
    public static TrashScanManager getInstance(Context context_) {
        if (instance == null) {
            synchronized (TrashScanManager.class) {
                if (instance == null) {
                    instance = new TrashScanManager(context_);
                }
            }
        }
        return instance;
    }

    public synchronized void saveSnapshot() {
        File file = new File(AppPaths.dataDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // loadSnapshot rejects snapshots whose lastModified is not positive, so the stamp has to
        // be set before writing.
        this.infoSnapshot.lastModified = System.currentTimeMillis();
        File file1 = new File(snapshotPath);
        ObjectOutputStream obj = null;
        AtomicFileWriter afw;
        try {
            afw = FileStreams.openWriter(file1);
            obj = afw.getStream();
            obj.writeObject(this.infoSnapshot);
            // The write is committed through AtomicFileWriter. On IOException the method returns
            // without saving, and snapshotModified keeps its old value.
            afw.commit();
            // Recording the file's own timestamp lets loadSnapshot skip re-reading a file this
            // instance just wrote.
            this.snapshotModified = file1.lastModified();
        } catch (IOException ioexception) {
            return;
        } finally {
            FileUtils.close(obj);
        }
        return;
    }

    public synchronized void loadSnapshot() {
        File fileOld;
        File fileNew;
        TrashScanManager.TrashScanInfoSnapshot infoSnapshot = null;
        // The file without the "2" suffix is deleted whenever it is found. Only snapshotPath is
        // ever read.
        fileOld = new File(AppPaths.dataDir + ".trashscaninfo");
        if (fileOld.exists()) {
            fileOld.delete();
        }

        fileNew = new File(snapshotPath);

        // The file is read again only when its time differs from the one recorded at the last
        // save, or when nothing is in memory.
        if(this.snapshotModified != fileNew.lastModified() || this.infoSnapshot == null) {
            ObjectInputStream objectinputstream = null;
            try {
                objectinputstream = FileStreams.openReader(fileNew);
                // Any read or cast failure leaves the local null, which is treated the same as
                // having no stored result.
                infoSnapshot = (TrashScanManager.TrashScanInfoSnapshot)objectinputstream.readObject();
            } catch(IOException ioexception2) { } 
              catch(ClassNotFoundException classnotfoundexception2) { }
              catch(Exception e) { }
              finally {
                FileUtils.close((Closeable) objectinputstream);
              }
            boolean flag = false;
            // A usable snapshot replaces the one in memory, and trashItems is rebuilt as one flat
            // list of every type's entries.
            if(infoSnapshot != null && infoSnapshot.lastModified > 0L) {
                this.infoSnapshot = infoSnapshot;
                flag = true;
                trashItems.clear();
                if(this.infoSnapshot.trashMap != null) {
                    ArrayList arraylist1;
                    for(Iterator iterator1 = this.infoSnapshot.trashMap.values().iterator(); iterator1.hasNext(); trashItems.addAll(arraylist1))
                    arraylist1 = (ArrayList)iterator1.next();
                }
            }
            // Resetting the last scan time to 0 makes IsScanResultValid fail, so later listeners
            // wait for a real scan instead of getting an empty result.
            if(!flag)
                ScanHistoryUtil.setLastScanTime(this.context, 0L);
        }
        return;
    }

    public long getScanStartTime() {
        return scanStartTime;
    }

    private CleanProgressListener scanListener;
    private ArrayList scanListeners;

    public static CleanProgressListener setScanListener(TrashScanManager trashscanmanager, CleanProgressListener sl) {
        trashscanmanager.scanListener = sl;
        return sl;
    }

    private IgnoreRules loadIgnoreRules() {
        return ConfirmDialogHelper.loadIgnoreRules(this.context);
    }

    /**
     * When a recent result exists, the listener is completed at once with a new flat list and is
     * not registered. Otherwise it is queued once, and duplicates are ignored.
     */
    public void addScanListener(TrashScanListener listener) {
        if (IsScanResultValid() && listener != null) {
            TrashCleanupManager trashCleanupManager = TrashCleanupManager.getInstance(this.context);
            trashCleanupManager.refreshIndex();
            Collection collection = this.infoSnapshot.trashMap.values();
            ArrayList list = new ArrayList();
            for (ArrayList arrayList : (Collection<ArrayList>) collection) {
                list.addAll(arrayList);
            }
            listener.onScanFinished(list);
        } else {
            synchronized (this.scanListeners) {
                if (!this.scanListeners.contains(listener)) {
                    this.scanListeners.add(listener);
                }
            }
        }
    }

    public void removeScanListener(TrashScanListener listener) {
        synchronized (this.scanListeners) {
            if (this.scanListeners.contains(listener)) {
                this.scanListeners.remove(listener);
            }
        }
    }

    public TrashScanManager.TrashScanInfoSnapshot getSnapshot() {
        return getSnapshotIfValid(false);
    }

    /**
     * When always is true, the in-memory snapshot is returned even if stale. Otherwise null is
     * returned unless the result is valid. The returned object is the live snapshot.
     */
    public TrashScanManager.TrashScanInfoSnapshot getSnapshotIfValid(boolean always) {
        TrashScanManager.TrashScanInfoSnapshot snapshot = null;
        if(always || IsScanResultValid()) {
            snapshot = this.infoSnapshot;
        }
        return snapshot;
    }

    private boolean periodicCheckEnabled;

    public void setPeriodicCheck(boolean on) {
        this.periodicCheckEnabled = on;
    }

    private boolean mediaScanEnabled;

    public void setMediaScanEnabled(boolean on) {
        this.mediaScanEnabled = on;
    }

    private ArrayList getImageTrash() {
        ArrayList list = new MediaTrashLoader(this.context).loadByFolder(TrashType.IMAGE_FILE);
        return list;
    }

    private ArrayList getMusicTrash() {
        ArrayList list = new MediaTrashLoader(this.context).load(TrashType.MUSIC_FILE);
        return list;
    }

    private ArrayList getVideoTrash() {
        ArrayList list = new MediaTrashLoader(this.context).loadByFolder(TrashType.VIDEO_FILE);
        return list;
    }

    /**
     * Returns -1 for a stale result unless valid is true. Types with no list add 0, so passing no
     * types gives 0.
     */
    public long getTotalSize(boolean valid, TrashType... types) {
        long totalSize;
        if(!valid && !IsScanResultValid()) {
            totalSize = -1;
        } else {
            ArrayList trashList;
            Iterator iterator;
            totalSize = 0;

            for (int i = 0; i < types.length; i++) {
                TrashType type = types[i];
                if((trashList = (ArrayList<TrashItem>)infoSnapshot.trashMap.get(type)) != null) {
                    for(iterator = trashList.iterator(); iterator.hasNext(); ) {
                        totalSize += ((TrashItem)iterator.next()).size;
                    }
                }
            }
        }
        return totalSize;
    }

    public List getTrashItems() {
        return trashItems;
    }

    /**
     * App trash progress spans 20 points starting at progress. For example, 4 groups starting at
     * 60 give percent = 20 / 5 = 4, so the steps report 60, 64, 68 and 72. 100 is always reported
     * and the snapshot saved, even after a cancel or when there is no app trash list.
     */
    public void refreshAppTrashSizes(TrashScanListener listener, int progress) {
        float percent;
        int count, finishedCount;
        List<TrashItem> trashItemList;
        AppSizeCalculator calculator;
        List<AppTrashItem> trashItems;

        // Every entry under APP_TRASH_FILE must be an AppTrashItemGroup because of the cast below.
        trashItemList = (List<TrashItem>)this.infoSnapshot.trashMap.get(TrashType.APP_TRASH_FILE);
        if(trashItemList != null) {
            finishedCount = 0;
            percent = 20f / (trashItemList.size() + 1);
            calculator = AppSizeCalculator.getInstance(this.context);
            for (TrashItem item: trashItemList) {
                if (this.isCancelled()) {
                    break;
                }
                if (listener != null) {
                    listener.onScanProgress((int)(finishedCount*percent) + progress, item.getTrashDesc());
                }
                // The loop walks a copy of the group's list. Size updates still land on the shared
                // items.
                trashItems = new ArrayList<AppTrashItem>(((AppTrashItemGroup)item).getAppTrashItems());
                for (AppTrashItem trashItem : trashItems) {
                    if (this.isCancelled()) {
                        break;
                    }
                    // Items with cleanSuggest 2 keep their stored size.
                    if(trashItem.cleanSuggest == 2) {
                        continue;
                    }
                    trashItem.size = calculator.calculateSize(trashItem);
                }
                ++finishedCount;
                if (listener != null) {
                    listener.onTrashItemFound(item);
                }
            }
            // The calculator is only obtained when the list exists, so it is only closed then.
            calculator.close();
        }
        if(listener != null) {
            listener.onScanProgress(100, "");
        }
        this.saveSnapshot();
    }

    public void removeCleanedItems() {
        this.rebuildTrashMap(false);
    }

    /**
     * Builds a new map that drops cleaned items. When force_rebuild is false and the result is
     * stale, the map becomes empty. App groups are pruned in place, and groups left with no items
     * are dropped.
     */
    public synchronized void rebuildTrashMap(boolean force_rebuild) {
        List list;
        Iterator iterator;
        ArrayList arraylist;
        TrashItem item;
        list = new ArrayList();
        if(force_rebuild || IsScanResultValid()) {
            for(iterator = this.infoSnapshot.trashMap.values().iterator(); iterator.hasNext(); list.addAll(arraylist)) {
                arraylist = (ArrayList)iterator.next();
            }

        }
        EnumMap enummap = new EnumMap<TrashType, ArrayList<TrashItem>>(TrashType.class);
        for (Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
            item = (TrashItem) iterator1.next();
            if (!item.isCleaned()) {
                TrashType type = item.trashType;
                if (type == TrashType.APP_TRASH_FILE || type == TrashType.UNINSTALLED_APP) {
                    List list2 = ((AppTrashItemGroup) item).getAppTrashItems();
                    // Walking backwards keeps the indices of unvisited entries stable while
                    // entries are removed.
                    for (int i = list2.size() - 1; i >= 0; i--) {
                        AppTrashItem appTrashItem = (AppTrashItem) list2.get(i);
                        if (appTrashItem.isCleaned()) {
                            list2.remove(i);
                        }
                    }
                    if (list2.size() == 0) {
                        continue;
                    }
                }

                ArrayList trashItemList = (ArrayList) enummap.get(type);
                if (trashItemList == null) {
                    trashItemList = new ArrayList();
                    enummap.put(type, trashItemList);
                }
                trashItemList.add(item);
            }
        }
        this.infoSnapshot.trashMap = enummap;
        this.saveSnapshot();
        TrashCleanupManager.getInstance(this.context).saveChanges();
    }

    /**
     * Items are removed from the per-type lists only, not from the flat trashItems list. The
     * change is saved only while the result is valid; otherwise it lives in memory only.
     */
    public void removeItems(List list) {
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            TrashItem item = (TrashItem) iterator.next();
            TrashType type = item.trashType;
            List list1 = (List) this.infoSnapshot.trashMap.get(type);
            if (list1 != null) {
                list1.remove(item);
            }
        }

        if (IsScanResultValid()) {
            TrashCleanupManager trashCleanupManager = TrashCleanupManager.getInstance(this.context);
            trashCleanupManager.saveChanges();
            this.saveSnapshot();
        }
    }

    /**
     * Compares whole strings, not patterns. With no patterns the result is false.
     */
    private boolean matchesAnyPath(String value, String... patterns) {
        for (int i = 0; i < patterns.length; i++) {
            if ((patterns[i].equals(value))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each matching image is removed both from the flat list and from its folder. The folder size
     * drops by the removed item's size and is clamped at 0. A folder left with no items is
     * removed.
     */
    public synchronized void removeImagesByPath(String... patterns) {
        List arrayList;
        Iterator iterator;
        Iterator iterator3;
        TrashItem trashItem;
        for (iterator3 = this.trashItems.iterator(); iterator3.hasNext(); ) {
            trashItem = (TrashItem) iterator3.next();
            if (trashItem.trashType == TrashType.IMAGE_FILE && matchesAnyPath(trashItem.filePath, patterns)) {
                iterator3.remove();
            }
        }

        if (this.infoSnapshot != null) {
            arrayList = (List) this.infoSnapshot.trashMap.get(TrashType.IMAGE_FILE);
            if (arrayList != null) {
                for (iterator = arrayList.iterator(); iterator.hasNext(); ) {
                    // Entries under IMAGE_FILE must be MediaFolderItem, as loaded by folder in
                    // getImageTrash.
                    MediaFolderItem folderInfoItem = (MediaFolderItem) iterator.next();
                    for (Iterator iterator2 = folderInfoItem.mediaItems.iterator(); iterator2.hasNext(); ) {
                        MediaTrashItem mediaTrashItem = (MediaTrashItem) iterator2.next();
                        if (matchesAnyPath(mediaTrashItem.filePath, patterns)) {
                            iterator2.remove();
                            folderInfoItem.size -= mediaTrashItem.size;
                        }
                    }
                    if (folderInfoItem.size < 0) {
                        folderInfoItem.size = 0;
                    }
                    if (folderInfoItem.mediaItems.size() == 0) {
                        iterator.remove();
                    }
                }
                this.saveSnapshot();
            }
        }
    }

    public void reportScanTime() {
        // Only the call that flips cancelled from false to true posts UiReportTask and reports the
        // elapsed time. Later calls do nothing until the flag is reset.
        if (this.cancelled.compareAndSet(false, true)) {
            TaskExecutor.getInstance().executeUi(new UiReportTask(this));
            try {
                JSONObject json = new JSONObject();
                // elapsedRealtime is monotonic, so wall-clock changes do not distort the duration.
                long cost = SystemClock.elapsedRealtime() - this.scanStartTime;
                json.put("sksa", cost);
                StatsReporter.getInstance(this.context).report("sktjc", json);
            } catch (JSONException e) {
            }
        }
    }

    public boolean isAvailable() {
        return true;
    }

    private AtomicBoolean cancelled;

    public boolean isCancelled() {
        return this.cancelled.get();
    }

    public boolean isEnabled() {
        return ScanSwitch.getInstance(this.context).isEnabled();
    }

    // A stored result is only reused within ten minutes of the last scan.
    @Deprecated
    private boolean IsScanResultValid() {
        boolean bool = true;
        long l1 = System.currentTimeMillis();
        long l2 = ScanHistoryUtil.getLastScanTime(this.context);
        boolean bool3 = ScanHistoryUtil.isScanAllowed(this.context);
        boolean bool4 = ScanHistoryUtil.isNetworkAllowed(this.context);
        // A last-scan time at or after now also counts as stale. A recent result is still rejected
        // when both ScanHistoryUtil checks allow.
        if (l1 <= l2 || l1 - l2 >= 600000l) {
            bool = false;
        } else if (bool3 && bool4) {
            bool = false;
        }
        return bool;
    }

    /**
     * Clears the cancel flag and registers the listener, but starts no scan.
     */
    public void restartScan(TrashScanListener listener) {
        this.cancelled.set(false);
        addScanListener(listener);
    }

    public void scanTypes(TrashScanListener listener, TrashType... typeSet) {
        addScanListener(listener);
        startScan(typeSet, null);
    }

    private boolean forceRescan;

    public void rescanAll(TrashScanListener listener, TrashType... typeSet) {
        // forceRescan skips the daily type filtering and the cleanup in notifyScanFinished. It
        // stays set until setForceRescan changes it.
        this.forceRescan = true;
        scanTypes(listener, typeSet);
    }

    public void scanWithListener(TrashScanListener listener, CleanProgressListener sl) {
        addScanListener(listener);
        scanAllTypes(sl);
    }

    void scanAllTypes(CleanProgressListener sl) {

        startScan( new TrashType[] {TrashType.APP_CACHE, TrashType.INVALID_TYPE,
                                    TrashType.LOG_FILE, TrashType.TEMP_FILE,
                                    TrashType.EMPTY_FOLDER, TrashType.APK_FILE,
                                    TrashType.LARGE_FILE, TrashType.UNINSTALLED_APP,
                                    TrashType.APP_TRASH_FILE, TrashType.THUMBNAIL},
                sl);
    }

    private void startScan(TrashType types[], CleanProgressListener sl) {
        // While the scanning flag is set, a call starts nothing. A listener registered just before
        // still waits for the running scan.
        if(!this.scanning.compareAndSet(false, true)) {
            return;
        }
        this.cancelled.set(false);
        // This flag is cleared when a scan starts and set again in updateTotalSize once the total
        // size is cached.
        ScanHistoryUtil.setScanRunning(this.context, false);
        TrashConfig.setScanActive(this.context, true);
        if (!this.forceRescan) {
            // The skip flag is consumed by the first non-forced scan that sees it, and it
            // suppresses the daily filtering for that scan only.
            boolean flag = ScanHistoryUtil.isSkipNextScan(this.context);
            if (flag) {
                ScanHistoryUtil.setSkipNextScan(this.context, false);
            }
            this.typesFiltered = false;
            if (!flag && isNewDay(this.context)) {
                int i = types.length;
                types = TrashCleanupManager.getInstance(this.context).filterTypes(types);
                // Fewer types means the cleanup manager dropped some. Recording the daily scan
                // time makes isNewDay false for the rest of that day.
                if (types.length != i) {
                    this.typesFiltered = true;
                    ScanHistoryUtil.setLastDailyScanTime(this.context, System.currentTimeMillis());
                    StatsReporter.getInstance(this.context).report("tc_ctg", "skt_sdu", Integer.valueOf(1));
                }
            }
        }
        if (!this.typesFiltered) {
            ScanHistoryUtil.setSnsPending(this.context, false);
            StatsReporter.getInstance(this.context).report("tc_ctg", "skt_sns", Integer.valueOf(1));
        }
        this.ignoreRules = loadIgnoreRules();
        // The flat list is cleared before the task starts, so it only holds items from this scan.
        this.trashItems.clear();
        this.scanStartTime = SystemClock.elapsedRealtime();
        new Thread(createScanTask(types, sl, null)).start();
    }

    private Runnable createScanTask(TrashType[] types, CleanProgressListener sl, String[] arg) {
        ScanTask st = new ScanTask(this, sl, types, arg);
        return st;
    }

    private boolean typesFiltered;

    // True when checked within the last hour and the last daily scan was on another day.
    private boolean isNewDay(Context context) {
        // -1 means no check has been recorded.
        long lastCheck = ScanHistoryUtil.getLastCheckTime(context);
        if ((lastCheck == -1L)
                || (System.currentTimeMillis() - lastCheck > 3600000L))
            return false;
        long lastDailyTrashScan = ScanHistoryUtil
                .getLastDailyScanTime(context);
        // Field 6 is DAY_OF_YEAR in the default time zone. Only the day number is compared, so the
        // same day number in another year counts as the same day.
        int today = Calendar.getInstance().get(6);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastDailyTrashScan);
        if (today == calendar.get(6))
            return false;
        return true;
    }

    /**
     * The item must be an AppTrashItemGroup. An empty rule list for the group ignores the whole
     * group. Otherwise matching entries are removed, the group size is reduced, and false keeps
     * the group. A group with no rules is untouched.
     */
    private boolean filterIgnoredItem(TrashItem item) {
        AppTrashItemGroup group = ((AppTrashItemGroup) item);
        // ignoreRules is loaded in startScan before the scan thread starts.
        IgnoreRules ignoreRules = this.ignoreRules;
        List list = (List) ignoreRules.rulesByGroup.get(group.groupId);
        if (list != null) {
            if (list.size() < 1) {
                return true;
            }
            for (Iterator iterator1 = group.getAppTrashItems()
                    .iterator(); iterator1.hasNext();) {
                AppTrashItem appTrashItem = (AppTrashItem) iterator1.next();

                for (Iterator iterator5 = list.iterator(); iterator5
                        .hasNext();) {
                    String s = (String) iterator5.next();
                    if (matchesPathPattern(appTrashItem.filePath, s)) {
                        iterator1.remove();
                        group.size -= appTrashItem.size;
                        break;
                    }
                }
            }
        }
        return false;
    }

    // A "*" directory in the pattern stands for any name of the file's parent directory.
    private boolean matchesPathPattern(String path, String pattern) {
        boolean matched = false;
        int slashIndex = pattern.lastIndexOf(File.separator);
        if (slashIndex >= 0) {
            if (!pattern.substring(slashIndex >= 1 ? (slashIndex - 1) : 0, slashIndex).equals("*")) {
                matched = path.endsWith(pattern);
            } else {
                int pathSlash = path.lastIndexOf(File.separator);
                int prevSlash = path.substring(0, pathSlash).lastIndexOf(File.separator);
                if (prevSlash >= 0) {
                    StringBuilder builder = new StringBuilder(path);
                    prevSlash++;
                    builder.replace(prevSlash, pathSlash, "*");
                    matched = builder.toString().endsWith(pattern);
                }
            }
        }
        return matched;
    }

    private RemoteTrashService remoteCallback;
    private ScanObserver scanObserver;
    private AtomicBoolean scanning;

    private void registerObserver() {
        // A new listener is added on every call.
        AppCacheManager.getInstance(this.context).addListener(
                new AppCacheListener(this));
    }

    private void notifyScanFinished() {
        if (this.mediaScanEnabled) {
            ArrayList arraylist = getImageTrash();
            try {
                TrashItem listItem;
                // The for-update clause runs after the body, so each item is registered before
                // notifyItem is sent. A RemoteException stops all remaining media items.
                for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); this.remoteCallback
                        .notifyItem(1, listItem.filePath)) {
                    listItem = (TrashItem) iterator1.next();
                    this.remoteCallback.registerItem(listItem);
                }

                for (Iterator iterator2 = getMusicTrash().iterator(); iterator2
                        .hasNext(); this.remoteCallback.notifyItem(1, listItem.filePath)) {
                    listItem = (TrashItem) iterator2.next();
                    this.remoteCallback.registerItem(listItem);
                }

                for (Iterator iterator3 = this.getVideoTrash().iterator(); iterator3
                        .hasNext(); this.remoteCallback.notifyItem(1, listItem.filePath)) {
                    listItem = (TrashItem) iterator3.next();
                    this.remoteCallback.registerItem(listItem);
                }

            } catch (RemoteException roboexception) {
            }
        }
        if (this.needsRefresh()) {
            this.registerObserver();
        }
        // Cleanup follows only non-forced scans whose types were cut by the daily filter.
        if (!this.forceRescan && this.typesFiltered) {
            TrashCleanupManager.getInstance(this.context).cleanupRemoved(
                    this.trashItems);
        }
    }

    private boolean needsRefresh() {
        boolean bool = false;
        if (!this.periodicCheckEnabled) {
            return bool;
        }
        long l2 = ScanHistoryUtil.getLastPeriodicCheckTime(this.context);
        // The check is due when it has never run or more than 2 hours (7200000 ms) have passed.
        if (l2 == -1 || System.currentTimeMillis() - l2 > 7200000) {
            bool = true;
        }
        return bool;

    }

    private void updateTotalSize() {
        // The snapshot is saved before the total is cached and the running flag set, so readers of
        // the flag find the file already written.
        saveSnapshot();
        long totalSize = 0l;
        for (Iterator iterator = trashItems.iterator(); iterator.hasNext(); totalSize += ConfirmDialogHelper
                .getItemSizes((TrashItem) iterator.next())[0]) {
        }
        ScanHistoryUtil.setCachedTotalSize(this.context, totalSize);
        ScanHistoryUtil.setScanRunning(this.context, true);
    }

    private String currentPath;
    private long scanStartTime;

    static {
        // This is the only snapshot file read. The unsuffixed name is deleted by loadSnapshot.
        snapshotPath = AppPaths.dataDir + ".trashscaninfo2";
    }
    
    public static Context getContext(TrashScanManager trashscanmanager) {
        return trashscanmanager.context;
    }

    public static String setCurrentPath(TrashScanManager trashscanmanager, String path) {
        trashscanmanager.currentPath = path;
        return path;
    }

    public static boolean isItemIgnored(TrashScanManager trashscanmanager, TrashItem item) {
        return trashscanmanager.filterIgnoredItem(item);
    }

    public static boolean setForceRescan(TrashScanManager trashscanmanager, boolean flag) {
        trashscanmanager.forceRescan = flag;
        return flag;
    }
    
    public static RemoteTrashService getRemoteCallback(TrashScanManager trashscanmanager) {
        return trashscanmanager.remoteCallback;
    }

    public static ScanObserver getScanObserver(TrashScanManager trashscanmanager) {
        return trashscanmanager.scanObserver;
    }

    public static List getTrashItems(TrashScanManager trashscanmanager) {
        return trashscanmanager.trashItems;
    }
    
    public static TrashScanManager.TrashScanInfoSnapshot getInfoSnapshot(TrashScanManager trashscanmanager) {
        return trashscanmanager.infoSnapshot;
    }
    
    public static AtomicBoolean getCancelled(TrashScanManager trashscanmanager) {
        return trashscanmanager.cancelled;
    }
    
    public static String getCurrentPath(TrashScanManager trashscanmanager) {
        return trashscanmanager.currentPath;
    }
    
    public static long getStartTime(TrashScanManager trashscanmanager) {
        return trashscanmanager.scanStartTime;
    }

    public static boolean isForceRescan(TrashScanManager trashscanmanager) {
        return trashscanmanager.forceRescan;
    }
    
    public static ArrayList getScanListeners(TrashScanManager trashscanmanager) {
        return trashscanmanager.scanListeners;
    }

    public static void triggerTotalSizeUpdate(TrashScanManager trashscanmanager) {
        trashscanmanager.updateTotalSize();
    }
    
    public static AtomicBoolean getScanning(TrashScanManager trashscanmanager) {
        return trashscanmanager.scanning;
    }

    public static void notifyScanFinishedFor(TrashScanManager trashscanmanager) {
        trashscanmanager.notifyScanFinished();
    }

    public static IgnoreRules getIgnoreRules(TrashScanManager trashscanmanager) {
        return trashscanmanager.ignoreRules;
    }

    public static CleanProgressListener getScanListener(TrashScanManager trashscanmanager) {
        return trashscanmanager.scanListener;
    }

    public static class TrashScanInfoSnapshot implements Serializable, Cloneable {
        /**
         * Changing this value makes existing snapshot files unreadable, and loadSnapshot then resets
         * the last scan time.
         */
        private static final long serialVersionUID = 0x00000003;
        public long lastModified;

        public int progress;

        public EnumMap trashMap;

        public TrashScanInfoSnapshot() {
            this.lastModified = 0;
        }

        @Override
        public TrashScanManager.TrashScanInfoSnapshot clone() throws CloneNotSupportedException {
            // The clone is shallow, so trashMap is shared.
            return (TrashScanManager.TrashScanInfoSnapshot) super.clone();
        }
    }
}
