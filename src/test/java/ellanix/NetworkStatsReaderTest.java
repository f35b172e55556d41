package ellanix;

import static org.junit.Assert.assertEquals;

import android.net.NetworkStats;
import android.util.SparseArray;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Per-uid traffic from the netstats service snapshot. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatsReaderTest {

    /** Stands in for the bound INetworkStatsService that isAvailable() caches. */
    public static class FakeStatsService {
        public NetworkStats getDataLayerSnapshotForUid(int uid) {
            NetworkStats stats = new NetworkStats(0L, 4);
            stats.insertEntry("wlan0", 1000, 0, 0, 100L, 1L, 10L, 1L, 0L);
            stats.insertEntry("rmnet0", 1000, 1, 0, 50L, 1L, 5L, 1L, 0L);
            stats.insertEntry("rmnet0", 1000, 1, 0, 0L, 0L, 0L, 0L, 0L);
            stats.insertEntry("wlan0", 2000, 1, 0, 7L, 1L, 0L, 0L, 0L);
            return stats;
        }
    }

    @After
    public void tearDown() throws Exception {
        setStatic("available", null);
        setStatic("netStatsService", null);
        setStatic("snapshotMethod", null);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = NetworkStatsReader.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void rowsOfOneUidAreSummedAndOnlyForegroundSetFeedsActiveTotals() throws Exception {
        setStatic("available", Boolean.TRUE);
        setStatic("netStatsService", new FakeStatsService());
        setStatic("snapshotMethod",
                FakeStatsService.class.getMethod("getDataLayerSnapshotForUid", int.class));

        SparseArray stats = new NetworkStatsReader().readUidTraffic();

        assertEquals(2, stats.size());
        TrafficRecord2 app = (TrafficRecord2) stats.get(1000);
        assertEquals(150L, app.rxBytes);
        assertEquals(15L, app.txBytes);
        assertEquals(50L, app.activeRx);
        assertEquals(5L, app.activeTx);
        assertEquals(1, app.status);
        assertEquals(7L, ((TrafficRecord2) stats.get(2000)).activeRx);
    }

    @Test
    public void withoutAUsableServiceTheSourceIsUnavailableAndReadsEmpty() {
        assertEquals(false, NetworkStatsReader.isAvailable());
        assertEquals(0, new NetworkStatsReader().readUidTraffic().size());
    }
}
