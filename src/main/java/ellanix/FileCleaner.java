package ellanix;

import java.io.File;

/**
 * Deletes trash files and folders, counting what it frees in a process-wide CleanStats and
 * telling the clean listener, if any. A set cancel flag stops a folder walk.
 */
public class FileCleaner {
    /** Clean type of a file deleted whole. */
    public static final int TYPE_FILE = 1;
    /** Clean type of a file deleted because it was outdated. */
    public static final int TYPE_OUTDATED = 2;

    private static final CleanStats stats = new CleanStats();
    private static volatile CleanProgressListener listener;
    private static volatile Boolean cancelled;

    public static CleanStats getInstance() {
        return stats;
    }

    public static void setCleanListener(CleanProgressListener l) {
        listener = l;
    }

    /** null resets the flag. */
    public static void setCancelled(Boolean cancel) {
        cancelled = cancel;
    }

    private static boolean isCancelled() {
        Boolean cancel = cancelled;
        return cancel != null && cancel.booleanValue();
    }

    /** Deletes a file, or a folder with everything in it. Returns the bytes freed. */
    public static long cleanFile(File file) {
        return delete(file, -1L, TYPE_FILE);
    }

    /** Deletes the files under the folder last modified more than the given days ago. */
    public static long cleanOutdatedFiles(File dir, int days) {
        long before = System.currentTimeMillis() - days * 86400000L;
        return delete(dir, before, TYPE_OUTDATED);
    }

    private static long delete(File file, long modifiedBefore, int type) {
        if (file == null || !file.exists() || isCancelled()) {
            return 0L;
        }
        long freed = 0L;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    freed += delete(child, modifiedBefore, type);
                }
            }
            if (modifiedBefore < 0) {
                file.delete();
            }
            return freed;
        }
        if (modifiedBefore >= 0 && file.lastModified() >= modifiedBefore) {
            return 0L;
        }
        long size = file.length();
        if (file.delete()) {
            freed = size;
            stats.addCleaned(1, size);
            CleanProgressListener l = listener;
            if (l != null) {
                l.onCleanProgress(0, file.getPath(), size, type);
            }
        }
        return freed;
    }
}
