/*
 * Reads per-uid traffic from the system network statistics service, reached by reflection through
 * ServiceManager and the service's Stub interface. isAvailable looks up the service and its
 * getDataLayerSnapshotForUid method and caches both in static fields. readUidTraffic then calls
 * that method and folds the snapshot's entries into one TrafficRecord2 per uid.
 */
package ellanix;

import android.net.NetworkStats;
import android.os.IBinder;
import android.util.SparseArray;

import java.lang.reflect.Method;

public class NetworkStatsReader implements UidTrafficSource {

    private static Boolean available;
    private static Object netStatsService;
    private static Method snapshotMethod;
    private static final String tag = NetworkStatsReader.class.getSimpleName();

    /**
     * The lookup runs only while both available and netStatsService are null, so the outcome of
     * the first call is reused. A trial snapshot with uid -1 must come back non-null before the
     * reader counts as available. Any exception clears the cached fields and reports false.
     */
    static boolean isAvailable() {
        if (available == null && netStatsService == null) {
            try {
                IBinder binder = (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", new Class[]{
                        String.class}).invoke(null, new Object[] {"netstats"});
                if (binder == null) {
                    return available = false;
                }
                Object service = Class.forName("android.net.INetworkStatsService$Stub").getMethod("asInterface", new Class[]{
                        IBinder.class}).invoke(null, new Object[] {binder});
                if (service == null) {
                    return available = false;
                }
                netStatsService = service;
                Method method = service.getClass().getDeclaredMethod("getDataLayerSnapshotForUid", new Class[]{int.class});
                if (method == null) {
                    return available = false;
                }
                snapshotMethod = method;
                snapshotMethod.setAccessible(true);
                if ((NetworkStats) snapshotMethod.invoke(netStatsService, new Object[]{
                        Integer.valueOf(-1)}) == null) {
                    return available = false;
                }
                available = true;
            } catch (Exception e) {
                available = false;
                netStatsService = null;
                snapshotMethod = null;
            }
        }
        return available.booleanValue();
    }

    @Override
    public SparseArray readUidTraffic() {
        SparseArray stats = new SparseArray<>();
        TrafficRecord2 record2 = null;

        NetworkStats netStats = fetchStats();
        if(netStats != null) {
            // One Entry is reused; getValues overwrites it for each index.
            NetworkStats.Entry entry = new NetworkStats.Entry();

            for(int i = 0; i < netStats.size(); i++){
                netStats.getValues(i, entry);
                record2 = (TrafficRecord2)stats.get(entry.uid);
                if(record2 == null) {
                    record2 = new TrafficRecord2();
                    record2.uid = entry.uid;
                    stats.put(entry.uid, record2);
                    // Records built here carry status 1 instead of the constructor's -1.
                    record2.status = 1;
                }

                // Only entries in set 1 that carry some traffic feed the active counters.
                if(entry.set == 1 && (entry.rxBytes > 0L || entry.txBytes > 0L)){
                    record2.activeRx = record2.activeRx + entry.rxBytes;
                    record2.activeTx = record2.activeTx + entry.txBytes;
                }

                record2.rxBytes = record2.rxBytes + entry.rxBytes;
                record2.txBytes = record2.txBytes + entry.txBytes;

            }
        }

        return stats;
    }

    /**
     * Relies on the fields cached by isAvailable; if they are null, the invoke fails inside the
     * try and null is returned.
     */
    private NetworkStats fetchStats() {
        NetworkStats netStats = null;
        try {
            netStats = (NetworkStats) snapshotMethod.invoke(netStatsService, new Object[] { Integer.valueOf(-1) });
        } catch (Exception e) {
        }
        return netStats;
    }

}
