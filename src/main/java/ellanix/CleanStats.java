package ellanix;

/**
 * Running totals of a clean: files and bytes removed.
 */
public class CleanStats {
    private int cleanedCount;
    private long cleanedSize;

    public synchronized void addCleaned(int count, long size) {
        cleanedCount += count;
        cleanedSize += size;
    }

    public synchronized int getCleanedCount() {
        return cleanedCount;
    }

    public synchronized long getCleanedSize() {
        return cleanedSize;
    }
}
