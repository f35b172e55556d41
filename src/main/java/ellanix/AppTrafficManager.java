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

/**
 * Tracks per-uid traffic for the current day. Live items sit in uidItems under the shared lock;
 * per-uid byte sums sit in dataItems under that array's own monitor.
 */
public class AppTrafficManager implements ItemListener
{

    private boolean trafficEnabled;
    private boolean skipUpdates;
    private int foregroundUid;
    private int secondaryUid;


    SparseArray getUidItems()
    {
        return uidItems;
    }

    private long lastSnapshotTime;
    private final Object lock;
    private Context context;
    private AppInfoManager packageHelper;
    private TrafficStorage storage;
    private final SparseArray uidItems;
    private final SparseArray dataItems;
    private UidTrafficSource dataSource;

    AppTrafficManager()
    {
        foregroundUid = -1;
        secondaryUid = -1;
        lastSnapshotTime = -1L;
        // Same lock call as SimTrafficStore and TrafficRecordManager use, so holding it serialises
        // work across all three.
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
     * Writes only items changed since their last save. dataSaved takes saveItem's result, so a
     * failed save is tried again on the next call.
     */
    void persistItems(long l)
    {
        TrafficStorage trafficstorage = storage;
        int i = uidItems.size();
        for (int j = 0; j < i; j++)
        {
            AppTrafficItem trafficData = (AppTrafficItem) uidItems.valueAt(j);
            if (!trafficData.dataSaved)
            {
                trafficData.dataSaved = trafficstorage.saveItem(trafficData, l);
            }
        }
    }

    /**
     * On a new day with tracking enabled: take a final counted reading, store the old day's items
     * under l, close the day with l1, then clear items and set new baselines. The excluded list is
     * emptied on every call, even when flag is false.
     */
    void onDayChanged(boolean flag, long l, long l1)
    {
        if (flag)
        {
            if (ExcludedUidStore.isTrafficEnabled(context))
            {
                // Takes the final reading only on a usable network. It adds to totals and leaves
                // speeds as they were.
                if (ConfigHolder.getInstance().isNetworkUsable())
                {
                    refreshUsage(true, false);
                }
                SparseIntArray sparseintarray = loadExcludedUids();
                int i = uidItems.size();
                TrafficStorage trafficstorage = storage;
                for (int j = 0; j < i; j++)
                {
                    AppTrafficItem trafficData = (AppTrafficItem) uidItems.valueAt(j);
                    boolean flag1;
                    if (sparseintarray.indexOfKey(trafficData.uid) >= 0)
                    {
                        flag1 = true;
                    } else
                    {
                        flag1 = false;
                    }
                    // Items from excluded uids and items with no bytes are not written for the old
                    // day.
                    if (!flag1 && trafficData.totalData.bytesReceived + trafficData.totalData.bytesSent > 0L)
                    {
                        trafficData.needSave = true;
                        trafficstorage.saveItem(trafficData, l);
                    }
                }

            } else
            {
                ExcludedUidStore.initTraffic(context);
            }
            storage.saveDay(l1);
            uidItems.clear();
            // Fresh baselines stop bytes from before the day change being counted as new-day
            // traffic.
            refreshFromSnapshot();
        }
        ExcludedUidStore.setExcludedUids(context, "");
    }

    /**
     * Parses the comma-separated excluded uid list into a set keyed by uid. An empty string gives
     * an empty set. A non-numeric entry throws NumberFormatException.
     */
    private SparseIntArray loadExcludedUids()
    {
        SparseIntArray i = new SparseIntArray();
        String str = ExcludedUidStore.getExcludedUids(context);
        if (!TextUtils.isEmpty(str))
        {
            String aStr[] = str.split(",");
            for (String s1 : aStr)
            {
                int k = Integer.parseInt(s1);
                i.put(k, k);
            }
        }
        return i;
    }

    /**
     * Adds to a per-uid running sum and creates the record on first use. Guarded by the dataItems
     * monitor, not by the shared lock.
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
    public void onAppEvent(AppEvent item1AppEvent)
    {
        // Only events of type 3 are handled. A null name means the uid has no app any more, so its
        // stored rows and live item are dropped. Otherwise the new name is stored and applied.
        if (item1AppEvent.type == 3)
        {
            int uid = ((AppChangeEvent) item1AppEvent).uid;
            String s = DayTimeUtils.toKey(packageHelper.getAppInfoByUid(uid));
            synchronized (lock)
            {
                if (s == null)
                {
                    storage.removeItem(uid);
                    uidItems.remove(uid);
                } else
                {
                    storage.updateItemName(uid, s);
                    AppTrafficItem trafficData = (AppTrafficItem) uidItems.get(uid);
                    if (trafficData != null)
                    {
                        trafficData.packageName = s;
                    }
                }
            }
        }
    }


    public String getUidName(int i)
    {
        return DayTimeUtils.toKey(packageHelper.getAppInfoByUid(i));
    }


    /**
     * Callers hold the shared lock. New items start with zero counters and no baseline.
     */
    private AppTrafficItem getOrCreateItem(int i)
    {
        AppTrafficItem trafficData = (AppTrafficItem) uidItems.get(i);
        if (trafficData == null)
        {
            trafficData = new AppTrafficItem();
            trafficData.uid = i;
            trafficData.packageName = getUidName(i);
            uidItems.put(trafficData.uid, trafficData);
        }
        return trafficData;
    }

    /**
     * Records baselines only. Nothing is added to totals, so traffic before this reading is never
     * counted.
     */
    public void refreshFromSnapshot()
    {
        SparseArray sparsearray = dataSource.readUidTraffic();
        long l = SystemClock.uptimeMillis();
        if (sparsearray != null)
        {
            synchronized (lock)
            {
                int i = sparsearray.size();
                for (int j = 0; j < i; j++)
                {
                    TrafficRecord2 record = (TrafficRecord2) sparsearray.valueAt(j);
                    getOrCreateItem(record.uid).updateSnapshot(record, l);
                }
            }
        }
    }

    /**
     * Idle bytes are counted only when the network type is usable and its slot is enabled.
     */
    private void updateItem(TrafficRecord2 record, boolean flag, boolean flag1)
    {
        AppTrafficItem trafficData = getOrCreateItem(record.uid);
        int i = ConfigHolder.getInstance().getNetworkType();
        boolean flag2;
        if (ConfigHolder.isUsableType(i))
        {
            flag2 = NetflowHelper.isSlotEnabled(AppContextHolder.getContext(), i);
        } else
        {
            flag2 = false;
        }
        TrafficData trafficData1 = trafficData.computeTraffic(record, flag, flag1, flag2);
        long bytesSent = trafficData1.bytesReceived + trafficData1.bytesSent;
        if (flag1 && !skipUpdates && bytesSent > 0L && trafficEnabled)
        {
            accumulateBytes(trafficData.uid, trafficData1.bytesReceived, trafficData1.bytesSent);
        }
    }

    /**
     * Records with status 1 keep it. Any other record becomes 2 for the foreground uid and 3
     * otherwise. Note that updateItem takes its flags in reverse order: (updateSpeed = flag1,
     * countTotal = flag).
     */
    public void refreshUsage(boolean flag, boolean flag1)
    {
        SparseArray sparsearray = dataSource.readUidTraffic();
        if (sparsearray != null)
        {
            synchronized (lock)
            {
                int i = sparsearray.size();
                int j = 0;
                while (j < i)
                {
                    TrafficRecord2 record = (TrafficRecord2) sparsearray.valueAt(j);
                    if (record.status != 1)
                    {
                        boolean flag2;
                        if (record.uid == foregroundUid)
                        {
                            flag2 = true;
                        } else
                        {
                            flag2 = false;
                        }
                        if (flag2)
                        {
                            record.status = 2;
                        } else
                        {
                            record.status = 3;
                        }
                    }
                    updateItem(record, flag1, flag);
                    j++;
                }
            }
        }
    }


    /**
     * Returns copies, so callers cannot change live items. Items with a current speed but no total
     * are included.
     */
    public ArrayList getItemsWithTraffic()
    {
        ArrayList<AppTrafficItem> traffics;
        synchronized (lock)
        {
            traffics = new ArrayList();
            int i = uidItems.size();
            for (int j = 0; j < i; j++)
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
     * Merges stored per-uid summaries with today's live items. Today's share is total minus
     * idleTotal, clamped at 0. For example, total 1000 with idle 300 adds 700.
     */
    public ArrayList getSummaryItems()
    {
        ArrayList arraylist = new ArrayList();
        SparseArray sparsearray = new SparseArray();
        storage.loadSnapshots(sparsearray);
        synchronized (lock)
        {
            int i = uidItems.size();
            for (int j = 0; j < i; j++)
            {
                AppTrafficItem trafficData = ((AppTrafficItem) uidItems.valueAt(j));
                BytesSnapshot bytessnapshot = (BytesSnapshot) sparsearray.get(trafficData.uid);
                if (bytessnapshot == null)
                {
                    bytessnapshot = new BytesSnapshot();
                    bytessnapshot.uid = trafficData.uid;
                    sparsearray.put(bytessnapshot.uid, bytessnapshot);
                }
                bytessnapshot.delta = (trafficData.totalData.bytesReceived + trafficData.totalData.bytesSent) - trafficData.idleTotal;
                if (bytessnapshot.delta < 0L)
                {
                    bytessnapshot.delta = 0L;
                }
                bytessnapshot.total += bytessnapshot.delta;
                bytessnapshot.bytesBefore = bytessnapshot.bytesBefore + trafficData.bytesBefore;
                bytessnapshot.bytesAfter = bytessnapshot.bytesAfter + trafficData.bytesAfter;
            }
        }
        int k = sparsearray.size();
        for (int l = 0; l < k; l++)
        {
            arraylist.add(sparsearray.valueAt(l));
        }

        return arraylist;
    }

    /**
     * The current day is built from live items. Any other day is read from storage.
     */
    public ArrayList getItemsForDay(long l)
    {
        ArrayList arraylist = new ArrayList();
        long l1 = 0L;
        if (l == TrafficRecordManager.getInstance().getLastDay())
        {
            synchronized (lock)
            {
                int j = uidItems.size();
                int k = 0;
                while (k < j)
                {
                    AppTrafficItem trafficData = ((AppTrafficItem) uidItems.valueAt(k));
                    BytesSnapshot bytessnapshot7 = new BytesSnapshot();
                    bytessnapshot7.uid = trafficData.uid;
                    bytessnapshot7.total = (trafficData.totalData.bytesReceived + trafficData.totalData.bytesSent)
                            - trafficData.idleTotal;
                    if (bytessnapshot7.total < 0L)
                    {
                        bytessnapshot7.total = 0L;
                    }
                    bytessnapshot7.bytesBefore = trafficData.bytesBefore;
                    bytessnapshot7.bytesAfter = trafficData.bytesAfter;
                    l1 += bytessnapshot7.total;
                    arraylist.add(bytessnapshot7);
                    k++;
                }
            }
        } else
        {
            storage.loadItemsForDay(arraylist, l);
        }
        return arraylist;
    }

    public ArrayList getItemsForPackage(String s)
    {
        ArrayList arraylist = new ArrayList();
        storage.loadItemsForUid(packageHelper.getUid(s), arraylist);
        return arraylist;
    }

    /**
     * With flag set, only background bytes above the threshold l count. For example, total 800,
     * idle 100 and foreground 500 give 200, which is kept only if l < 200. Without flag, the full
     * non-idle total is stored. A null name is checked as "" but stored under a null key.
     */
    public HashMap getPackageTraffic(long l, boolean flag)
    {
        HashMap<String, Long> hashMap = new HashMap();
        synchronized (lock)
        {
            int j = uidItems.size();
            for (int k = 0; k < j; k++)
            {
                AppTrafficItem trafficData = (AppTrafficItem) uidItems.valueAt(k);
                String s;
                if (trafficData.packageName != null)
                {
                    s = trafficData.packageName;
                } else
                {
                    s = "";
                }
                if (!shouldShow(s))
                {
                    long l1 = (trafficData.totalData.bytesReceived + trafficData.totalData.bytesSent) - trafficData.idleTotal;
                    long l2 = l1 - trafficData.foregroundData.bytesReceived - trafficData.foregroundData.bytesSent;
                    if (flag)
                    {
                        if (l2 > l)
                        {
                            hashMap.put(trafficData.packageName, Long.valueOf(l2));
                        }
                    } else
                    {
                        hashMap.put(trafficData.packageName, Long.valueOf(l1));
                    }
                }
            }
        }
        return hashMap;
    }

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

    public List getSnapshots()
    {
        ArrayList arraylist = new ArrayList();
        synchronized (dataItems)
        {
            int j = dataItems.size();
            for (int k = 0; k < j; k++)
            {
                TrafficRecord2 record = (TrafficRecord2) dataItems.valueAt(k);
                arraylist.add(record);
            }
        }
        return arraylist;
    }

    /**
     * Returns true for the one fixed package, for filtered packages, for system apps and for names
     * the package manager cannot find. Callers use false to pick the packages to report.
     */
    private boolean shouldShow(String s)
    {
        boolean flag;
        if ("com.baidu.mobilesecurity.intl".equals(s) || PackageFilter.isFiltered(context, s))
        {
            flag = true;
        } else
        {
            try
            {
                flag = packageHelper.getAppEntry(s).isSystemApp();
            } catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                flag = true;
            }
        }
        return flag;
    }
}
