package ellanix;

import android.content.ContentResolver;
import android.content.Context;

import java.io.File;

/**
 * Removes junk: the memory held by background apps (AppCacheManager.cleanAll) and the cache
 * files of this app, in its cache folders and in StoragePaths.cacheDir.
 */
public class JunkCleaner {

    /** Returns the number of cache files deleted. */
    public static int cleanAll(Context context) {
        AppCacheManager.getInstance(context).cleanAll(null);
        int deleted = deleteContents(context.getCacheDir());
        deleted += deleteContents(context.getExternalCacheDir());
        deleted += deleteContents(new File(StoragePaths.cacheDir));
        return deleted;
    }

    /** Runs cleanAll on the background executor. */
    public static void start(final Context context) {
        final Context app = context.getApplicationContext();
        TaskExecutor.getInstance().executeBkg(new Runnable() {
            @Override
            public void run() {
                cleanAll(app);
            }
        });
    }

    /** Stops the background sync of all accounts, which wakes the phone and uses data. */
    public static void optimizeAccount(Context context) {
        ContentResolver.setMasterSyncAutomatically(false);
    }

    /** Deletes what the folder holds, keeping the folder; returns the number of files deleted. */
    private static int deleteContents(File dir) {
        if (dir == null) {
            return 0;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            boolean isDir = file.isDirectory();
            if (isDir) {
                count += deleteContents(file);
            }
            if (file.delete() && !isDir) {
                count++;
            }
        }
        return count;
    }
}
