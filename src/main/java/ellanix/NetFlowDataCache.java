package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Cached traffic figures. Kept in the "netflow_cache" preferences: the day they were cached (a
 * DayTimeUtils day key), each SIM slot's base usage and base remain, and the packages the cache
 * lets through. Kept in memory: the two latest per-app traffic summaries of AppTrafficManager.
 * Day records come from SimTrafficStore.
 */
public class NetFlowDataCache {
    private static final String PREFS = "netflow_cache";

    private static ArrayList latest;
    private static ArrayList previous;

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The day the figures were cached, 0 before any.
     */
    public static long getCacheDate() {
        return prefs().getLong("cache_date", 0L);
    }

    /**
     * The start of the cached day's month (a day key).
     */
    public static long getMonthStart() {
        return DayTimeUtils.getMonthStartKey(getCacheDate());
    }

    /**
     * Stores the slot's base usage as of today.
     */
    public static void saveBaseUsage(long value, int slot) {
        prefs().edit().putLong("base_usage_" + slot, value)
                .putLong("cache_date", DayTimeUtils.getDayKey(System.currentTimeMillis())).apply();
    }

    /**
     * Stores the slot's base remain as of today.
     */
    public static void saveBaseRemain(long value, int slot) {
        prefs().edit().putLong("base_remain_" + slot, value)
                .putLong("cache_date", DayTimeUtils.getDayKey(System.currentTimeMillis())).apply();
    }

    /**
     * The remaining traffic stored for the first SIM, 0 when none is.
     */
    public static long getRemainFlow() {
        return prefs().getLong("base_remain_0", 0L);
    }

    /**
     * Puts the slot's day records (DayTrafficItem by day key) into map.
     */
    public static void loadDayRecords(Map map, int slot) {
        HashMap records = new HashMap();
        SimTrafficStore.getInstance().loadSlotMap(records, slot);
        map.putAll(records);
    }

    /**
     * The first SIM's day records, oldest first.
     */
    public static ArrayList getRecordList() {
        HashMap records = new HashMap();
        loadDayRecords(records, 0);
        ArrayList list = new ArrayList(records.values());
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                long d1 = ((DayTrafficItem) a).date;
                long d2 = ((DayTrafficItem) b).date;
                return d1 < d2 ? -1 : (d1 > d2 ? 1 : 0);
            }
        });
        return list;
    }

    /**
     * Takes a new per-app summary (BytesSnapshot items); the one it replaces becomes getPrevious.
     */
    public static synchronized ArrayList getLatest() {
        previous = latest;
        latest = AppTrafficManager.getInstance().getSummaryItems();
        return latest;
    }

    /**
     * The summary taken before the latest one, empty when there is none.
     */
    public static synchronized ArrayList getPrevious() {
        return previous != null ? previous : new ArrayList();
    }

    /**
     * Package name to bytes used, for the apps whose traffic in a fresh summary reached threshold.
     * System apps are left out unless includeSystem is set.
     */
    public static Map getAppUsage(long threshold, boolean includeSystem) {
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        List summary = getLatest();
        Map usage = new HashMap();
        for (int i = 0; i < summary.size(); i++) {
            BytesSnapshot snapshot = (BytesSnapshot) summary.get(i);
            if (snapshot.total < threshold) {
                continue;
            }
            String[] packages = pm.getPackagesForUid(snapshot.uid);
            if (packages == null || packages.length == 0) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(packages[0], 0);
                if (!includeSystem && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            usage.put(packages[0], Long.valueOf(snapshot.total));
        }
        return usage;
    }

    /**
     * The packages the cache lets through (never warned about), empty when there are none.
     */
    public static List getCachedList(Context context) {
        return new ArrayList(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet("allowed_packages", new HashSet()));
    }

    /**
     * Drops the summaries kept in memory.
     */
    public static synchronized void clear() {
        latest = null;
        previous = null;
    }

    /**
     * A traffic setting changed: summaries taken before it are dropped.
     */
    public static void onPrefsChanged(Context context) {
        clear();
    }

    /**
     * Drops every cached figure, the stored ones too.
     */
    public static void clearCache(Context context) {
        clear();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
