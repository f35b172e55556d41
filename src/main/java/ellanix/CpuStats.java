package ellanix;

/**
 * A snapshot of the CPU time counters from /proc/stat (in jiffies).
 */
public class CpuStats {
    final long total;
    final long idle;

    CpuStats(long total, long idle) {
        this.total = total;
        this.idle = idle;
    }

    /**
     * The busy share of CPU time since an earlier snapshot, in thousandths (0 to 1000); 0 when no
     * time has passed.
     */
    public int getUsageSince(CpuStats earlier) {
        long totalDelta = total - earlier.total;
        if (totalDelta <= 0) {
            return 0;
        }
        long busyDelta = totalDelta - (idle - earlier.idle);
        return (int) (busyDelta * 1000 / totalDelta);
    }
}
