package ellanix;

import android.content.Context;

import java.io.File;

/**
 * The app's own cache: the internal and external cache directories.
 */
public class CacheUtil {

    /** Bytes held in the cache directories. */
    public static long getTotalCacheSize(Context context) {
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    /** Empties the cache directories, keeping the directories themselves. */
    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.delete(child);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
