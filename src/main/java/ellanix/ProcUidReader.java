package ellanix;

import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Per-uid counters of the kernel's /proc/uid_stat/UID/tcp_rcv and tcp_snd files.
 */
public class ProcUidReader implements UidTrafficSource {

    private static final File ROOT = new File("/proc/uid_stat");

    static boolean isAvailable() {
        String[] uids = ROOT.list();
        return uids != null && uids.length > 0;
    }

    @Override
    public SparseArray readUidTraffic() {
        SparseArray stats = new SparseArray();
        String[] uids = ROOT.list();
        if (uids == null) {
            return stats;
        }
        for (String name : uids) {
            try {
                TrafficRecord2 record = new TrafficRecord2();
                record.uid = Integer.parseInt(name);
                record.rxBytes = readLong(new File(ROOT, name + "/tcp_rcv"));
                record.txBytes = readLong(new File(ROOT, name + "/tcp_snd"));
                stats.put(record.uid, record);
            } catch (NumberFormatException e) {
                // not a uid directory
            } catch (IOException e) {
                // the uid went away while reading
            }
        }
        return stats;
    }

    private static long readLong(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            return Long.parseLong(reader.readLine().trim());
        } finally {
            reader.close();
        }
    }
}
