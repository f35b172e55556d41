/*
 * Keeps one process-wide record of junk-file scan results, grouped by TrashType in an EnumMap
 * inside a serializable snapshot that is saved to and read back from a file under the app data
 * directory. A scan begins in scanTypes, rescanAll or scanWithListener, which register a listener
 * and call startScan. startScan claims the scanning flag, may narrow the type list once per day,
 * and runs a ScanTask on a new thread. A listener added while a stored result is still valid gets
 * that result at once instead. Later edits such as removeItems, rebuildTrashMap and
 * removeImagesByPath change the snapshot's map and write it again through saveSnapshot.
 */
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
 * Singleton: the constructor is private, so getInstance is the only way to obtain the manager.
 */
public class TrashScanManager {

    /**
     * Reloaded at the start of every scan in startScan and read by filterIgnoredItem; it stays
     * null until the first scan starts.
     */
    private IgnoreRules ignoreRules;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private volatile static TrashScanManager instance;
    private Context context;
    /**
     * The persisted result; loadSnapshot replaces the whole object when it reads a newer file, and
     * all map edits go through it.
     */
    private TrashScanManager.TrashScanInfoSnapshot infoSnapshot;
    /**
     * Flat list of every item across all types. loadSnapshot fills it from the map's values,
     * startScan clears it, and removeImagesByPath filters it.
     */
    private List trashItems;
    private static final String snapshotPath;
    /**
     * File modification time recorded after the last successful save, so that loadSnapshot can
     * skip rereading a file this instance wrote itself.
     */
    private long snapshotModified;

    private TrashScanManager(Context context) {
        // Every collection and flag is set before loadSnapshot runs, because loadSnapshot clears
        // trashItems and would fail on a null list.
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
        // Keeps the application-wide context rather than the caller's one, since this instance
        // lives as long as the process.
        this.context = context.getApplicationContext();
        // An empty map gives getTotalSize, addScanListener and the other readers something to
        // iterate when no file can be loaded.
        infoSnapshot = new TrashScanManager.TrashScanInfoSnapshot();
        infoSnapshot.trashMap = new EnumMap(TrashType.class);
        // With no file on disk, lastModified() is 0 and so is snapshotModified, while infoSnapshot
        // is already set, so loadSnapshot reads nothing and leaves this empty snapshot in place.
        loadSnapshot();
    }

    /**
     * Only the first call constructs the instance; the context passed to any later call is
     * ignored.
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

    /**
     * Synchronized with loadSnapshot and the map-editing methods so that a write never interleaves
     * with a read or a rebuild.
     */
    public synchronized void saveSnapshot() {
        File dataDir = new File(AppPaths.dataDir);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        // Stamped before writing because loadSnapshot rejects any snapshot whose lastModified is
        // not above 0.
        this.infoSnapshot.lastModified = System.currentTimeMillis();
        File snapshotFile = new File(snapshotPath);
        ObjectOutputStream out = null;
        AtomicFileWriter afw;
        try {
            // The writer is committed only after writeObject succeeds; on an IOException the
            // method returns without commit and snapshotModified keeps its old value.
            afw = FileStreams.openWriter(snapshotFile);
            out = afw.getStream();
            out.writeObject(this.infoSnapshot);
            afw.commit();
            // Remembers the new file time, so that the next loadSnapshot sees no change and keeps
            // the in-memory snapshot.
            this.snapshotModified = snapshotFile.lastModified();
        } catch (IOException e) {
            return;
        } finally {
            FileUtils.close(out);
        }
        return;
    }

    public synchronized void loadSnapshot() {
        File fileOld;
        File fileNew;
        TrashScanManager.TrashScanInfoSnapshot infoSnapshot = null;
        // The file under the ".trashscaninfo" name is deleted on every load; only the
        // ".trashscaninfo2" path in snapshotPath is ever read or written.
        fileOld = new File(AppPaths.dataDir + ".trashscaninfo");
        if (fileOld.exists()) {
            fileOld.delete();
        }

        fileNew = new File(snapshotPath);

        // Rereads only when the file time differs from this instance's last save or nothing is
        // held in memory.
        if(this.snapshotModified != fileNew.lastModified() || this.infoSnapshot == null) {
            ObjectInputStream input = null;
            try {
                // Any read, class or cast failure lands in the empty catches below, leaving the
                // local snapshot null.
                input = FileStreams.openReader(fileNew);
                infoSnapshot = (TrashScanManager.TrashScanInfoSnapshot)input.readObject();
            } catch(IOException e) { } 
              catch(ClassNotFoundException e) { }
              catch(Exception e) { }
              finally {
                FileUtils.close((Closeable) input);
              }
            boolean loaded = false;
            // A snapshot with lastModified 0 was never stamped by saveSnapshot and is treated the
            // same as a failed read.
            if(infoSnapshot != null && infoSnapshot.lastModified > 0L) {
                this.infoSnapshot = infoSnapshot;
                loaded = true;
                trashItems.clear();
                if(this.infoSnapshot.trashMap != null) {
                    ArrayList typeItems;
                    // The loop body assigns typeItems and the update clause appends it, so every
                    // type's list is added to the flat list.
                    for(Iterator iterator = this.infoSnapshot.trashMap.values().iterator(); iterator.hasNext(); trashItems.addAll(typeItems))
                    typeItems = (ArrayList)iterator.next();
                }
            }
            // After a failed or unstamped read the last scan time is set to 0. IsScanResultValid
            // then sees a gap far above ten minutes and returns false, so callers treat the result
            // as stale.
            if(!loaded)
                ScanHistoryUtil.setLastScanTime(this.context, 0L);
        }
        return;
    }

    public long getScanStartTime() {
        return scanStartTime;
    }

    /**
     * Progress listener stored by setScanListener and handed out by getScanListener.
     */
    private CleanProgressListener scanListener;
    /**
     * Pending TrashScanListeners; addScanListener and removeScanListener lock on this list itself.
     */
    private ArrayList scanListeners;

    /**
     * Stores the progress listener on the given manager and returns the same argument.
     */
    public static CleanProgressListener setScanListener(TrashScanManager manager, CleanProgressListener sl) {
        manager.scanListener = sl;
        return sl;
    }

    private IgnoreRules loadIgnoreRules() {
        return ConfirmDialogHelper.loadIgnoreRules(this.context);
    }

    /**
     * While the stored result is valid, the listener is never registered: it gets onScanFinished
     * at once with every item from all type lists, after refreshIndex is called on the cleanup
     * manager.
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
                // The same listener is added once only, however often it is passed in.
                if (!this.scanListeners.contains(listener)) {
                    this.scanListeners.add(listener);
                }
            }
        }
    }

    public void removeScanListener(TrashScanListener listener) {
        synchronized (this.scanListeners) {
            // Removing a listener that was never added does nothing.
            if (this.scanListeners.contains(listener)) {
                this.scanListeners.remove(listener);
            }
        }
    }

    public TrashScanManager.TrashScanInfoSnapshot getSnapshot() {
        return getSnapshotIfValid(false);
    }

    /**
     * With always set to true the snapshot is returned even when stale; otherwise a stale result
     * gives null.
     */
    public TrashScanManager.TrashScanInfoSnapshot getSnapshotIfValid(boolean always) {
        TrashScanManager.TrashScanInfoSnapshot snapshot = null;
        if(always || IsScanResultValid()) {
            snapshot = this.infoSnapshot;
        }
        return snapshot;
    }

    /**
     * Read by needsRefresh; when false, no periodic refresh is ever due.
     */
    private boolean periodicCheckEnabled;

    public void setPeriodicCheck(boolean on) {
        this.periodicCheckEnabled = on;
    }

    /**
     * Read by notifyScanFinished to decide whether media items are loaded and sent to the remote
     * service.
     */
    private boolean mediaScanEnabled;

    public void setMediaScanEnabled(boolean on) {
        this.mediaScanEnabled = on;
    }

    /**
     * Images and videos are loaded grouped by folder, while music is loaded as a flat list.
     */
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
     * The valid argument works as an override: when it is false and the stored result is stale, -1
     * is returned. Otherwise the sizes of all listed types are summed, and a type with no list
     * adds 0. Example: IMAGE_FILE items of 100 and 250 bytes plus an absent LOG_FILE give 350.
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
     * Recomputes sizes of app-trash entries and reports progress within a 20-point band starting
     * at progress. Every entry in the APP_TRASH_FILE list is cast to AppTrashItemGroup.
     */
    public void refreshAppTrashSizes(TrashScanListener listener, int progress) {
        float percent;
        int count, finishedCount;
        List<TrashItem> trashItemList;
        AppSizeCalculator calculator;
        List<AppTrashItem> trashItems;

        trashItemList = (List<TrashItem>)this.infoSnapshot.trashMap.get(TrashType.APP_TRASH_FILE);
        if(trashItemList != null) {
            finishedCount = 0;
            // Spreads 20 points over size+1 steps. Example: 3 groups give a step of 5, so the
            // reported values are progress+0, +5 and +10 before the final 100.
            percent = 20f / (trashItemList.size() + 1);
            calculator = AppSizeCalculator.getInstance(this.context);
            for (TrashItem item: trashItemList) {
                if (this.isCancelled()) {
                    break;
                }
                if (listener != null) {
                    listener.onScanProgress((int)(finishedCount*percent) + progress, item.getTrashDesc());
                }
                // Iterates a copy of the group's item list, built fresh for each group.
                trashItems = new ArrayList<AppTrashItem>(((AppTrashItemGroup)item).getAppTrashItems());
                for (AppTrashItem trashItem : trashItems) {
                    // A cancel inside a group still lets finishedCount and onTrashItemFound run
                    // for that group; the outer check then ends the loop.
                    if (this.isCancelled()) {
                        break;
                    }
                    // Items with cleanSuggest equal to 2 keep their stored size and are not
                    // recalculated.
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
            // Closed after the loop whether it ended normally or by cancellation.
            calculator.close();
        }
        // The final 100 and the save happen even when there is no app-trash list at all.
        if(listener != null) {
            listener.onScanProgress(100, "");
        }
        this.saveSnapshot();
    }

    public void removeCleanedItems() {
        this.rebuildTrashMap(false);
    }

    /**
     * Rebuilds the map, leaving out cleaned items and app groups that are empty after pruning,
     * then saves the snapshot and the cleanup manager's changes.
     */
    public synchronized void rebuildTrashMap(boolean force_rebuild) {
        List list;
        Iterator iterator;
        ArrayList typeItems;
        TrashItem item;
        list = new ArrayList();
        // When force_rebuild is false and the result is stale, nothing is gathered, so the map
        // becomes empty and that empty map is saved.
        if(force_rebuild || IsScanResultValid()) {
            for(iterator = this.infoSnapshot.trashMap.values().iterator(); iterator.hasNext(); list.addAll(typeItems)) {
                typeItems = (ArrayList)iterator.next();
            }

        }
        EnumMap newTrashMap = new EnumMap<TrashType, ArrayList<TrashItem>>(TrashType.class);
        for (Iterator itemIterator = list.iterator(); itemIterator.hasNext();) {
            item = (TrashItem) itemIterator.next();
            if (!item.isCleaned()) {
                TrashType type = item.trashType;
                if (type == TrashType.APP_TRASH_FILE || type == TrashType.UNINSTALLED_APP) {
                    List appItems = ((AppTrashItemGroup) item).getAppTrashItems();
                    // Walks backwards so that removing index i does not shift the children that
                    // have not yet been checked.
                    for (int i = appItems.size() - 1; i >= 0; i--) {
                        AppTrashItem appTrashItem = (AppTrashItem) appItems.get(i);
                        if (appTrashItem.isCleaned()) {
                            appItems.remove(i);
                        }
                    }
                    // A group whose children were all cleaned is dropped, even though the group
                    // itself was not marked cleaned.
                    if (appItems.size() == 0) {
                        continue;
                    }
                }

                // Type lists are created on demand, so a type with no surviving items has no key
                // in the new map.
                ArrayList trashItemList = (ArrayList) newTrashMap.get(type);
                if (trashItemList == null) {
                    trashItemList = new ArrayList();
                    newTrashMap.put(type, trashItemList);
                }
                trashItemList.add(item);
            }
        }
        this.infoSnapshot.trashMap = newTrashMap;
        this.saveSnapshot();
        TrashCleanupManager.getInstance(this.context).saveChanges();
    }

    /**
     * Each item is removed from its type's list by equality; types with no list are skipped.
     */
    public void removeItems(List list) {
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            TrashItem item = (TrashItem) iterator.next();
            TrashType type = item.trashType;
            List typeItems = (List) this.infoSnapshot.trashMap.get(type);
            if (typeItems != null) {
                typeItems.remove(item);
            }
        }

        // The in-memory removal always happens, but it is saved only while the stored result is
        // still valid.
        if (IsScanResultValid()) {
            TrashCleanupManager trashCleanupManager = TrashCleanupManager.getInstance(this.context);
            trashCleanupManager.saveChanges();
            this.saveSnapshot();
        }
    }

    /**
     * Exact string equality against each entry, with no wildcard handling; an empty pattern list
     * matches nothing.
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
     * Removes matching images from both the flat list and the per-folder media lists in the
     * snapshot.
     */
    public synchronized void removeImagesByPath(String... patterns) {
        List folders;
        Iterator folderIterator;
        Iterator itemIterator;
        TrashItem trashItem;
        for (itemIterator = this.trashItems.iterator(); itemIterator.hasNext(); ) {
            trashItem = (TrashItem) itemIterator.next();
            if (trashItem.trashType == TrashType.IMAGE_FILE && matchesAnyPath(trashItem.filePath, patterns)) {
                itemIterator.remove();
            }
        }

        if (this.infoSnapshot != null) {
            folders = (List) this.infoSnapshot.trashMap.get(TrashType.IMAGE_FILE);
            if (folders != null) {
                for (folderIterator = folders.iterator(); folderIterator.hasNext(); ) {
                    MediaFolderItem folderInfoItem = (MediaFolderItem) folderIterator.next();
                    for (Iterator mediaIterator = folderInfoItem.mediaItems.iterator(); mediaIterator.hasNext(); ) {
                        MediaTrashItem mediaTrashItem = (MediaTrashItem) mediaIterator.next();
                        if (matchesAnyPath(mediaTrashItem.filePath, patterns)) {
                            mediaIterator.remove();
                            // Folder size is reduced by each removed item. Example: a folder of
                            // 300 holding items of 100 and 200 drops to 100 when the 200 one is
                            // removed.
                            folderInfoItem.size -= mediaTrashItem.size;
                        }
                    }
                    // Clamped at zero when the subtractions exceed the stored folder size.
                    if (folderInfoItem.size < 0) {
                        folderInfoItem.size = 0;
                    }
                    if (folderInfoItem.mediaItems.size() == 0) {
                        folderIterator.remove();
                    }
                }
                // The snapshot is saved only when an IMAGE_FILE list exists; a change to the flat
                // list alone is not saved.
                this.saveSnapshot();
            }
        }
    }

    public void reportScanTime() {
        // compareAndSet lets only the first call after a scan start post the UI task and send the
        // report. It also sets cancelled, which stops the loops in refreshAppTrashSizes.
        if (this.cancelled.compareAndSet(false, true)) {
            TaskExecutor.getInstance().executeUi(new UiReportTask(this));
            try {
                JSONObject json = new JSONObject();
                // Both values come from elapsedRealtime, so the cost in milliseconds is unaffected
                // by wall-clock changes.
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

    /**
     * Cleared by startScan and restartScan, and set by reportScanTime.
     */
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
        boolean valid = true;
        long now = System.currentTimeMillis();
        long lastScan = ScanHistoryUtil.getLastScanTime(this.context);
        boolean scanAllowed = ScanHistoryUtil.isScanAllowed(this.context);
        boolean networkAllowed = ScanHistoryUtil.isNetworkAllowed(this.context);
        // A last scan time in the future or 0 also fails here. Example: a scan 300000 ms ago
        // passes this test and stays valid unless scanAllowed and networkAllowed are both true.
        if (now <= lastScan || now - lastScan >= 600000l) {
            valid = false;
        } else if (scanAllowed && networkAllowed) {
            valid = false;
        }
        return valid;
    }

    /**
     * Clears the cancel flag and registers the listener; this method does not start a scan.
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

    /**
     * The forceRescan flag skips the daily type filter in startScan and the cleanupRemoved call in
     * notifyScanFinished. Only setForceRescan sets it back to false.
     */
    public void rescanAll(TrashScanListener listener, TrashType... typeSet) {
        this.forceRescan = true;
        scanTypes(listener, typeSet);
    }

    public void scanWithListener(TrashScanListener listener, CleanProgressListener sl) {
        addScanListener(listener);
        scanAllTypes(sl);
    }

    /**
     * Requests ten fixed types and passes the progress listener through to the scan task.
     */
    void scanAllTypes(CleanProgressListener sl) {

        startScan( new TrashType[] {TrashType.APP_CACHE, TrashType.INVALID_TYPE,
                                    TrashType.LOG_FILE, TrashType.TEMP_FILE,
                                    TrashType.EMPTY_FOLDER, TrashType.APK_FILE,
                                    TrashType.LARGE_FILE, TrashType.UNINSTALLED_APP,
                                    TrashType.APP_TRASH_FILE, TrashType.THUMBNAIL},
                sl);
    }

    private void startScan(TrashType types[], CleanProgressListener sl) {
        // Only one scan runs at a time. A second call returns here, with its listener already
        // added to scanListeners by the caller.
        if(!this.scanning.compareAndSet(false, true)) {
            return;
        }
        this.cancelled.set(false);
        // Cleared here; updateTotalSize sets it to true again.
        ScanHistoryUtil.setScanRunning(this.context, false);
        TrashConfig.setScanActive(this.context, true);
        if (!this.forceRescan) {
            // The skip flag is consumed once: reading it as true clears it, and the filter is
            // bypassed for this scan.
            boolean skipNext = ScanHistoryUtil.isSkipNextScan(this.context);
            if (skipNext) {
                ScanHistoryUtil.setSkipNextScan(this.context, false);
            }
            // Reset only on this non-forced path; a forced rescan keeps typesFiltered from the
            // previous scan.
            this.typesFiltered = false;
            if (!skipNext && isNewDay(this.context)) {
                int typeCount = types.length;
                types = TrashCleanupManager.getInstance(this.context).filterTypes(types);
                // A shorter list means filterTypes removed some types. Example: 10 types filtered
                // down to 7 set typesFiltered and record today's daily scan time, so isNewDay is
                // false for the rest of the day.
                if (types.length != typeCount) {
                    this.typesFiltered = true;
                    ScanHistoryUtil.setLastDailyScanTime(this.context, System.currentTimeMillis());
                    StatsReporter.getInstance(this.context).report("tc_ctg", "skt_sdu", Integer.valueOf(1));
                }
            }
        }
        // Unfiltered scans, including forced ones, clear the pending flag and send a different
        // counter than the filtered case.
        if (!this.typesFiltered) {
            ScanHistoryUtil.setSnsPending(this.context, false);
            StatsReporter.getInstance(this.context).report("tc_ctg", "skt_sns", Integer.valueOf(1));
        }
        // Reloaded for each scan so that filterIgnoredItem applies the current rules.
        this.ignoreRules = loadIgnoreRules();
        this.trashItems.clear();
        this.scanStartTime = SystemClock.elapsedRealtime();
        // The scan runs on its own plain thread; startScan returns at once.
        new Thread(createScanTask(types, sl, null)).start();
    }

    /**
     * startScan always passes null for arg.
     */
    private Runnable createScanTask(TrashType[] types, CleanProgressListener sl, String[] arg) {
        ScanTask st = new ScanTask(this, sl, types, arg);
        return st;
    }

    private boolean typesFiltered;

    // True when checked within the last hour and the last daily scan was on another day.
    private boolean isNewDay(Context context) {
        long lastCheck = ScanHistoryUtil.getLastCheckTime(context);
        // -1 means no check has ever been recorded.
        if ((lastCheck == -1L)
                || (System.currentTimeMillis() - lastCheck > 3600000L))
            return false;
        long lastDailyTrashScan = ScanHistoryUtil
                .getLastDailyScanTime(context);
        // Calendar field 6 is DAY_OF_YEAR. Only the day number is compared, not the year: a last
        // scan on day 45 with today on day 46 gives true.
        int today = Calendar.getInstance().get(6);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastDailyTrashScan);
        if (today == calendar.get(6))
            return false;
        return true;
    }

    /**
     * Expects an AppTrashItemGroup and needs ignoreRules to have been loaded by startScan. A rule
     * list that exists but is empty means the whole group is ignored and gives true. Otherwise
     * matching children are removed, the group size is reduced, and false is returned.
     */
    private boolean filterIgnoredItem(TrashItem item) {
        AppTrashItemGroup group = ((AppTrashItemGroup) item);
        IgnoreRules ignoreRules = this.ignoreRules;
        List rules = (List) ignoreRules.rulesByGroup.get(group.groupId);
        if (rules != null) {
            if (rules.size() < 1) {
                return true;
            }
            for (Iterator itemIterator = group.getAppTrashItems()
                    .iterator(); itemIterator.hasNext();) {
                AppTrashItem appTrashItem = (AppTrashItem) itemIterator.next();

                for (Iterator ruleIterator = rules.iterator(); ruleIterator
                        .hasNext();) {
                    String rule = (String) ruleIterator.next();
                    if (matchesPathPattern(appTrashItem.filePath, rule)) {
                        itemIterator.remove();
                        group.size -= appTrashItem.size;
                        // Stops at the first matching rule, so each child is removed and its size
                        // subtracted once.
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
        // A pattern with no separator never matches.
        int slashIndex = pattern.lastIndexOf(File.separator);
        if (slashIndex >= 0) {
            // Checks the single character just before the pattern's last separator; only a "*"
            // there turns on the wildcard branch.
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

    /**
     * Built in the constructor with this manager, and used by notifyScanFinished to push media
     * items.
     */
    private RemoteTrashService remoteCallback;
    private ScanObserver scanObserver;
    /**
     * Claimed by compareAndSet in startScan and exposed through getScanning.
     */
    private AtomicBoolean scanning;

    /**
     * Each call adds a new AppCacheListener bound to this manager.
     */
    private void registerObserver() {
        AppCacheManager.getInstance(this.context).addListener(
                new AppCacheListener(this));
    }

    private void notifyScanFinished() {
        if (this.mediaScanEnabled) {
            ArrayList images = getImageTrash();
            try {
                TrashItem listItem;
                // The update clause runs after the body, so each item is registered first and then
                // notified with its path.
                for (Iterator imageIterator = images.iterator(); imageIterator.hasNext(); this.remoteCallback
                        .notifyItem(1, listItem.filePath)) {
                    listItem = (TrashItem) imageIterator.next();
                    this.remoteCallback.registerItem(listItem);
                }

                for (Iterator musicIterator = getMusicTrash().iterator(); musicIterator
                        .hasNext(); this.remoteCallback.notifyItem(1, listItem.filePath)) {
                    listItem = (TrashItem) musicIterator.next();
                    this.remoteCallback.registerItem(listItem);
                }

                for (Iterator videoIterator = this.getVideoTrash().iterator(); videoIterator
                        .hasNext(); this.remoteCallback.notifyItem(1, listItem.filePath)) {
                    listItem = (TrashItem) videoIterator.next();
                    this.remoteCallback.registerItem(listItem);
                }

            } catch (RemoteException e) {
            }
        }
        if (this.needsRefresh()) {
            this.registerObserver();
        }
        // Only after a daily-filtered, non-forced scan are the flat results passed to
        // cleanupRemoved.
        if (!this.forceRescan && this.typesFiltered) {
            TrashCleanupManager.getInstance(this.context).cleanupRemoved(
                    this.trashItems);
        }
    }

    private boolean needsRefresh() {
        boolean due = false;
        if (!this.periodicCheckEnabled) {
            return due;
        }
        long lastCheck = ScanHistoryUtil.getLastPeriodicCheckTime(this.context);
        // Due when no check is recorded or more than two hours have passed. Example: a check three
        // hours ago makes it due.
        if (lastCheck == -1 || System.currentTimeMillis() - lastCheck > 7200000) {
            due = true;
        }
        return due;

    }

    private void updateTotalSize() {
        // The snapshot is saved before the size total is computed and cached.
        saveSnapshot();
        long totalSize = 0l;
        // The loop body is empty; the update clause adds the first value of getItemSizes for each
        // flat item.
        for (Iterator iterator = trashItems.iterator(); iterator.hasNext(); totalSize += ConfirmDialogHelper
                .getItemSizes((TrashItem) iterator.next())[0]) {
        }
        ScanHistoryUtil.setCachedTotalSize(this.context, totalSize);
        ScanHistoryUtil.setScanRunning(this.context, true);
    }

    private String currentPath;
    /**
     * Set from elapsedRealtime, so it is meaningful only as a start point for measuring durations,
     * not as a wall-clock time.
     */
    private long scanStartTime;

    static {
        // Joined to dataDir with no separator added, just like the name that loadSnapshot deletes.
        snapshotPath = AppPaths.dataDir + ".trashscaninfo2";
    }
    
    /**
     * These static helpers give code outside the class access to private fields and methods.
     * Lists, flags and the snapshot come back as the manager's own objects, not copies.
     */
    public static Context getContext(TrashScanManager manager) {
        return manager.context;
    }

    public static String setCurrentPath(TrashScanManager manager, String path) {
        manager.currentPath = path;
        return path;
    }

    /**
     * true means the whole group is ignored; false may still mean that some children were pruned
     * from it.
     */
    public static boolean isItemIgnored(TrashScanManager manager, TrashItem item) {
        return manager.filterIgnoredItem(item);
    }

    public static boolean setForceRescan(TrashScanManager manager, boolean force) {
        manager.forceRescan = force;
        return force;
    }
    
    public static RemoteTrashService getRemoteCallback(TrashScanManager manager) {
        return manager.remoteCallback;
    }

    public static ScanObserver getScanObserver(TrashScanManager manager) {
        return manager.scanObserver;
    }

    public static List getTrashItems(TrashScanManager manager) {
        return manager.trashItems;
    }
    
    public static TrashScanManager.TrashScanInfoSnapshot getInfoSnapshot(TrashScanManager manager) {
        return manager.infoSnapshot;
    }
    
    public static AtomicBoolean getCancelled(TrashScanManager manager) {
        return manager.cancelled;
    }
    
    public static String getCurrentPath(TrashScanManager manager) {
        return manager.currentPath;
    }
    
    public static long getStartTime(TrashScanManager manager) {
        return manager.scanStartTime;
    }

    public static boolean isForceRescan(TrashScanManager manager) {
        return manager.forceRescan;
    }
    
    /**
     * addScanListener and removeScanListener lock on this same list object.
     */
    public static ArrayList getScanListeners(TrashScanManager manager) {
        return manager.scanListeners;
    }

    public static void triggerTotalSizeUpdate(TrashScanManager manager) {
        manager.updateTotalSize();
    }
    
    public static AtomicBoolean getScanning(TrashScanManager manager) {
        return manager.scanning;
    }

    public static void notifyScanFinishedFor(TrashScanManager manager) {
        manager.notifyScanFinished();
    }

    public static IgnoreRules getIgnoreRules(TrashScanManager manager) {
        return manager.ignoreRules;
    }

    public static CleanProgressListener getScanListener(TrashScanManager manager) {
        return manager.scanListener;
    }

    /**
     * Serialized whole into the snapshot file. trashMap maps each TrashType to an ArrayList of its
     * items, and lastModified of 0 marks a snapshot never saved.
     */
    public static class TrashScanInfoSnapshot implements Serializable, Cloneable {
        /**
         * A file written with another serialVersionUID fails to deserialize, and loadSnapshot
         * handles that like any failed read.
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
            return (TrashScanManager.TrashScanInfoSnapshot) super.clone();
        }
    }
}
