/*
 * Keeps one AppTrafficItem per uid in uidItems, fed by per-uid readings from dataSource.
 * refreshFromSnapshot only moves each item's baseline. refreshUsage counts the change since that
 * baseline through updateItem and can add positive deltas to the per-uid totals in dataItems,
 * which has its own monitor. Refreshes, app events and most queries take the shared lock from
 * ContextHolder around uidItems. On a day change onDayChanged stores the finished day, clears the
 * items and re-baselines them, and queries answer either from live items, as copies or
 * BytesSnapshot rows, or from storage.
 */
package ellanix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppTrafficManager implements ItemListener
{

    /**
     * Both flags gate accumulateBytes in updateItem. Deltas reach dataItems only while
     * trafficEnabled is true and skipUpdates is false.
     */
    private boolean trafficEnabled;
    private boolean skipUpdates;
    /**
     * Uid that refreshUsage treats as foreground and that getForegroundItem looks up. It is -1 at
     * construction.
     */
    private int foregroundUid;
    /**
     * Uid looked up by getLastItem. It is -1 at construction.
     */
    private int secondaryUid;


    /**
     * Returns the live array itself, so any entry a caller changes is the manager's own item.
     */
    SparseArray getUidItems()
    {
        return uidItems;
    }

    private long lastSnapshotTime;
    private final Object lock;
    private Context context;
    private AppInfoManager packageHelper;
    private TrafficStorage storage;
    /**
     * Per-uid AppTrafficItem objects keyed by uid. The array is cleared at each day change.
     */
    private final SparseArray uidItems;
    /**
     * Per-uid TrafficRecord2 totals built by accumulateBytes. Access is guarded by synchronizing
     * on this array rather than on the shared lock.
     */
    private final SparseArray dataItems;
    private UidTrafficSource dataSource;

    AppTrafficManager()
    {
        foregroundUid = -1;
        secondaryUid = -1;
        lastSnapshotTime = -1L;
        // The lock is fetched from ContextHolder, as SimTrafficStore and TrafficRecordManager also
        // do.
        lock = ContextHolder.getInstance().getLock();
        context = ContextHolder.getInstance().getContext();
        packageHelper = ContextHolder.getInstance().getSettings();
        storage = ContextHolder.getInstance().getDaoTwo();
        uidItems = new SparseArray();
        dataItems = new SparseArray();
        dataSource = TrafficReaderFactory.createUidSource();
    }

    public static AppTrafficManager getInstance()
    {
        return AppTrafficManagerHolder.instance;
    }


    /**
     * Saves only items whose dataSaved is false and stores saveItem's result as the new flag, so a
     * false result leaves the item to be tried again on the next call. It takes no lock itself;
     * saveAll calls it inside the shared lock and a transaction.
     */
    void persistItems(long day)
    {
        TrafficStorage trafficStorage = storage;
        int itemCount = uidItems.size();
        for (int j = 0; j < itemCount; j++)
        {
            AppTrafficItem trafficData = (AppTrafficItem) uidItems.valueAt(j);
            if (!trafficData.dataSaved)
            {
                trafficData.dataSaved = trafficStorage.saveItem(trafficData, day);
            }
        }
    }

    /**
     * On a new day with tracking enabled: take a final counted reading, store the old day's items
     * under oldDay, close the day with today, then clear items and set new baselines. The excluded list is
     * emptied on every call, even when started is false.
     */
    void onDayChanged(boolean started, long oldDay, long today)
    {
        if (started)
        {
            if (ExcludedUidStore.isTrafficEnabled(context))
            {
                // A final counted reading for the old day is taken only when the network is
                // usable. Otherwise the items are saved with what they already hold.
                if (ConfigHolder.getInstance().isNetworkUsable())
                {
                    refreshUsage(true, false);
                }
                SparseIntArray excludedUids = loadExcludedUids();
                int itemCount = uidItems.size();
                TrafficStorage trafficStorage = storage;
                for (int j = 0; j < itemCount; j++)
                {
                    AppTrafficItem trafficData = (AppTrafficItem) uidItems.valueAt(j);
                    boolean excluded;
                    // Excluded uids and items with no counted bytes are skipped. For example, an
                    // item with 0 received and 0 sent is not stored for oldDay.
                    if (excludedUids.indexOfKey(trafficData.uid) >= 0)
                    {
                        excluded = true;
                    } else
                    {
                        excluded = false;
                    }
                    if (!excluded && trafficData.totalData.bytesReceived + trafficData.totalData.bytesSent > 0L)
                    {
                        // needSave is set just before this day-end save.
                        trafficData.needSave = true;
                        trafficStorage.saveItem(trafficData, oldDay);
                    }
                }

            } else
            {
                // When tracking is disabled, ExcludedUidStore.initTraffic is called instead and no
                // item is saved.
                ExcludedUidStore.initTraffic(context);
            }
            // Order matters here. The day record is written and the items are dropped.
            // refreshFromSnapshot then recreates items for the uids in the current reading, with
            // that reading as baseline, so the new day starts counting from zero.
            storage.saveDay(today);
            uidItems.clear();
            refreshFromSnapshot();
        }
        ExcludedUidStore.setExcludedUids(context, "");
    }

    /**
     * Parses the stored comma-separated uid list into a set keyed by uid, so "10012,10045" yields
     * keys 10012 and 10045. An empty or null list yields an empty set. Any element that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    private SparseIntArray loadExcludedUids()
    {
        SparseIntArray excludedUids = new SparseIntArray();
        String excludedList = ExcludedUidStore.getExcludedUids(context);
        if (!TextUtils.isEmpty(excludedList))
        {
            String uidStrings[] = excludedList.split(",");
            for (String uidString : uidStrings)
            {
                int uid = Integer.parseInt(uidString);
                excludedUids.put(uid, uid);
            }
        }
        return excludedUids;
    }

    /**
     * Adds a delta to the running per-uid totals and creates a zeroed record on a uid's first
     * delta. The counts only grow here.
     */
    private void accumulateBytes(int uid, long bytesReceived, long bytesSent)
    {
        synchronized (dataItems)
        {
            TrafficRecord2 record = (TrafficRecord2) dataItems.get(uid);
            if (record == null)
            {
                record = new TrafficRecord2();
                record.uid = uid;
                dataItems.put(uid, record);
            }
            record.rxBytes += bytesReceived;
            record.txBytes += bytesSent;
        }
    }

    @Override
    public void onAppEvent(AppEvent event)
    {
        // Only events of type 3 are handled. Their uid is resolved to a package key before the
        // lock is taken.
        if (event.type == 3)
        {
            int uid = ((AppChangeEvent) event).uid;
            String packageName = DayTimeUtils.toKey(packageHelper.getAppInfoByUid(uid));
            synchronized (lock)
            {
                // A uid that no longer resolves to a name is dropped from both storage and memory.
                // Otherwise the stored name and the live name are updated in place.
                if (packageName == null)
                {
                    storage.removeItem(uid);
                    uidItems.remove(uid);
                } else
                {
                    storage.updateItemName(uid, packageName);
                    AppTrafficItem trafficData = (AppTrafficItem) uidItems.get(uid);
                    if (trafficData != null)
                    {
                        trafficData.packageName = packageName;
                    }
                }
            }
        }
    }


    /**
     * Resolves the uid through the app-info helper. onAppEvent treats a null result as a reason to
     * remove the uid.
     */
    public String getUidName(int uid)
    {
        return DayTimeUtils.toKey(packageHelper.getAppInfoByUid(uid));
    }


    /**
     * Callers hold the shared lock. The package name is resolved once at creation, and afterwards
     * only onAppEvent changes it.
     */
    private AppTrafficItem getOrCreateItem(int uid)
    {
        AppTrafficItem trafficData = (AppTrafficItem) uidItems.get(uid);
        if (trafficData == null)
        {
            trafficData = new AppTrafficItem();
            trafficData.uid = uid;
            trafficData.packageName = getUidName(uid);
            uidItems.put(trafficData.uid, trafficData);
        }
        return trafficData;
    }

    /**
     * Re-baselines every uid in the current reading without counting anything, so traffic since
     * each previous baseline is discarded. A null reading leaves all items untouched, and uids
     * absent from the reading keep their old baseline.
     */
    public void refreshFromSnapshot()
    {
        SparseArray records = dataSource.readUidTraffic();
        long now = SystemClock.uptimeMillis();
        if (records != null)
        {
            synchronized (lock)
            {
                int recordCount = records.size();
                for (int j = 0; j < recordCount; j++)
                {
                    TrafficRecord2 record = (TrafficRecord2) records.valueAt(j);
                    getOrCreateItem(record.uid).updateSnapshot(record, now);
                }
            }
        }
    }

    /**
     * countIdle is true only on a usable network type whose slot is enabled, so other types never
     * add to idle bytes. The delta goes into dataItems only when it is counted and positive, and
     * the trafficEnabled/skipUpdates gate is open.
     */
    private void updateItem(TrafficRecord2 record, boolean updateSpeed, boolean countTotal)
    {
        AppTrafficItem trafficData = getOrCreateItem(record.uid);
        int networkType = ConfigHolder.getInstance().getNetworkType();
        boolean countIdle;
        if (ConfigHolder.isUsableType(networkType))
        {
            countIdle = NetflowHelper.isSlotEnabled(AppContextHolder.getContext(), networkType);
        } else
        {
            countIdle = false;
        }
        TrafficData delta = trafficData.computeTraffic(record, updateSpeed, countTotal, countIdle);
        long totalBytes = delta.bytesReceived + delta.bytesSent;
        if (countTotal && !skipUpdates && totalBytes > 0L && trafficEnabled)
        {
            accumulateBytes(trafficData.uid, delta.bytesReceived, delta.bytesSent);
        }
    }

    /**
     * Records with status 1 keep it. Any other record becomes 2 for the foreground uid and 3
     * otherwise. Note that updateItem takes its flags in reverse order: (updateSpeed,
     * countTotal).
     */
    public void refreshUsage(boolean countTotal, boolean updateSpeed)
    {
        SparseArray records = dataSource.readUidTraffic();
        if (records != null)
        {
            synchronized (lock)
            {
                int recordCount = records.size();
                int j = 0;
                while (j < recordCount)
                {
                    TrafficRecord2 record = (TrafficRecord2) records.valueAt(j);
                    // The status is rewritten on the reading itself before computeTraffic sees it.
                    // Status 2 then makes computeTraffic credit the whole change to foreground.
                    if (record.status != 1)
                    {
                        boolean isForeground;
                        if (record.uid == foregroundUid)
                        {
                            isForeground = true;
                        } else
                        {
                            isForeground = false;
                        }
                        if (isForeground)
                        {
                            record.status = 2;
                        } else
                        {
                            record.status = 3;
                        }
                    }
                    updateItem(record, updateSpeed, countTotal);
                    j++;
                }
            }
        }
    }


    /**
     * Returns copies, so callers cannot change the live counters. Only items with counted bytes or
     * a nonzero speed are included.
     */
    public ArrayList getItemsWithTraffic()
    {
        ArrayList<AppTrafficItem> traffics;
        synchronized (lock)
        {
            traffics = new ArrayList();
            int itemCount = uidItems.size();
            for (int j = 0; j < itemCount; j++)
            {
                AppTrafficItem trafficData = ((AppTrafficItem) uidItems.valueAt(j));
                if (trafficData.totalData.bytesReceived + trafficData.totalData.bytesSent > 0L
                        || trafficData.revSpeed > 0L || trafficData.sndSpeed > 0L)
                {
                    traffics.add(trafficData.copy());
                }
            }
        }
        return traffics;
    }

    /**
     * Starts from the stored per-uid snapshots, loaded before the lock is taken. Each live item's
     * non-idle total is added into the matching row, and a row is created for uids not in storage.
     * Stored uids without a live item are returned as loaded.
     */
    public ArrayList getSummaryItems()
    {
        ArrayList summaries = new ArrayList();
        SparseArray snapshots = new SparseArray();
        storage.loadSnapshots(snapshots);
        synchronized (lock)
        {
            int itemCount = uidItems.size();
            for (int j = 0; j < itemCount; j++)
            {
                AppTrafficItem trafficData = ((AppTrafficItem) uidItems.valueAt(j));
                BytesSnapshot snapshot = (BytesSnapshot) snapshots.get(trafficData.uid);
                if (snapshot == null)
                {
                    snapshot = new BytesSnapshot();
                    snapshot.uid = trafficData.uid;
                    snapshots.put(snapshot.uid, snapshot);
                }
                // Example: 600 received, 400 sent and 1200 idle gives -200, which is clamped to 0
                // and leaves total unchanged.
                snapshot.delta = (trafficData.totalData.bytesReceived + trafficData.totalData.bytesSent) - trafficData.idleTotal;
                if (snapshot.delta < 0L)
                {
                    snapshot.delta = 0L;
                }
                snapshot.total += snapshot.delta;
                // bytesBefore and bytesAfter are added to the stored values rather than replacing
                // them.
                snapshot.bytesBefore = snapshot.bytesBefore + trafficData.bytesBefore;
                snapshot.bytesAfter = snapshot.bytesAfter + trafficData.bytesAfter;
            }
        }
        int snapshotCount = snapshots.size();
        for (int l = 0; l < snapshotCount; l++)
        {
            summaries.add(snapshots.valueAt(l));
        }

        return summaries;
    }

    /**
     * The current day comes from the live items and any other day from storage. Live rows carry
     * the non-idle total clamped at zero plus the item's before and after counts.
     */
    public ArrayList getItemsForDay(long day)
    {
        ArrayList items = new ArrayList();
        long dayTotal = 0L;
        if (day == TrafficRecordManager.getInstance().getLastDay())
        {
            synchronized (lock)
            {
                int itemCount = uidItems.size();
                int k = 0;
                while (k < itemCount)
                {
                    AppTrafficItem trafficData = ((AppTrafficItem) uidItems.valueAt(k));
                    BytesSnapshot snapshot = new BytesSnapshot();
                    snapshot.uid = trafficData.uid;
                    snapshot.total = (trafficData.totalData.bytesReceived + trafficData.totalData.bytesSent)
                            - trafficData.idleTotal;
                    if (snapshot.total < 0L)
                    {
                        snapshot.total = 0L;
                    }
                    snapshot.bytesBefore = trafficData.bytesBefore;
                    snapshot.bytesAfter = trafficData.bytesAfter;
                    dayTotal += snapshot.total;
                    items.add(snapshot);
                    k++;
                }
            }
        } else
        {
            storage.loadItemsForDay(items, day);
        }
        return items;
    }

    public ArrayList getItemsForPackage(String packageName)
    {
        ArrayList items = new ArrayList();
        storage.loadItemsForUid(packageHelper.getUid(packageName), items);
        return items;
    }

    /**
     * With backgroundOnly set, only background bytes above the threshold count. For example, total 800,
     * idle 100 and foreground 500 give 200, which is kept only if threshold < 200. Without backgroundOnly, the full
     * non-idle total is stored. A null name is checked as "" but stored under a null key.
     */
    public HashMap getPackageTraffic(long threshold, boolean backgroundOnly)
    {
        HashMap<String, Long> hashMap = new HashMap();
        synchronized (lock)
        {
            int itemCount = uidItems.size();
            for (int k = 0; k < itemCount; k++)
            {
                AppTrafficItem trafficData = (AppTrafficItem) uidItems.valueAt(k);
                String packageName;
                if (trafficData.packageName != null)
                {
                    packageName = trafficData.packageName;
                } else
                {
                    packageName = "";
                }
                // Items are kept only when shouldShow returns false, that is for installed
                // non-system apps that are neither filtered nor the hardcoded package name.
                if (!shouldShow(packageName))
                {
                    long total = (trafficData.totalData.bytesReceived + trafficData.totalData.bytesSent) - trafficData.idleTotal;
                    long backgroundBytes = total - trafficData.foregroundData.bytesReceived - trafficData.foregroundData.bytesSent;
                    if (backgroundOnly)
                    {
                        if (backgroundBytes > threshold)
                        {
                            hashMap.put(trafficData.packageName, Long.valueOf(backgroundBytes));
                        }
                    } else
                    {
                        hashMap.put(trafficData.packageName, Long.valueOf(total));
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Read without the shared lock. Returns a copy, or null when no item has the foreground uid.
     */
    public AppTrafficItem getForegroundItem()
    {
        AppTrafficItem trafficData = (AppTrafficItem) uidItems.get(foregroundUid);
        if (trafficData != null)
        {
            trafficData = trafficData.copy();
        }
        return trafficData;
    }

    public AppTrafficItem getLastItem()
    {
        AppTrafficItem trafficData = (AppTrafficItem) uidItems.get(secondaryUid);
        if (trafficData != null)
        {
            trafficData = trafficData.copy();
        }
        return trafficData;
    }

    /**
     * The list holds the live records, not copies, so later accumulateBytes calls keep changing
     * the objects a caller received.
     */
    public List getSnapshots()
    {
        ArrayList records = new ArrayList();
        synchronized (dataItems)
        {
            int recordCount = dataItems.size();
            for (int k = 0; k < recordCount; k++)
            {
                TrafficRecord2 record = (TrafficRecord2) dataItems.valueAt(k);
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Returns true for the hardcoded package, for names PackageFilter matches, for system apps and
     * for names the package manager cannot find. Only an installed non-system app gives false.
     */
    private boolean shouldShow(String packageName)
    {
        boolean show;
        if ("com.baidu.mobilesecurity.intl".equals(packageName) || PackageFilter.isFiltered(context, packageName))
        {
            show = true;
        } else
        {
            try
            {
                show = packageHelper.getAppEntry(packageName).isSystemApp();
            } catch (PackageManager.NameNotFoundException e)
            {
                show = true;
            }
        }
        return show;
    }
}
