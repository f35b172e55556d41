package ellanix;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clears an app's cache files: its cache folder on external storage, and for this app also the
 * internal cache folder.
 */
public class AppCacheCleaner {

    public static long clean(Context context, String pkgName) {
        if (pkgName == null) {
            return 0L;
        }
        long freed = FileCleaner.cleanFile(getExternalCacheDir(pkgName));
        if (pkgName.equals(context.getPackageName()) && context.getCacheDir() != null) {
            File[] files = context.getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    freed += FileCleaner.cleanFile(file);
                }
            }
        }
        return freed;
    }

    /** Android/data/PKG/cache on external storage. */
    public static File getExternalCacheDir(String pkgName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkgName + "/cache");
    }
}
