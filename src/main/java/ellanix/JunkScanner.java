package ellanix;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the junk that JunkCleaner.cleanAll removes: the background apps to end and the cache
 * folders that hold files.
 */
public class JunkScanner {

    private static JunkScanner sInstance;

    private final Context context;

    private JunkScanner(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized JunkScanner getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JunkScanner(context);
        }
        return sInstance;
    }

    /**
     * The running apps, as AppCacheManager.scan finds them (measure, includeSystem,
     * includeForeground); with onlyChecked, just the ones not kept by the user.
     */
    public List<AppInfo2> loadApps(Context context, boolean measure, boolean includeSystem,
            boolean includeForeground, boolean onlyChecked, CacheScanCallback callback) {
        List apps = AppCacheManager.getInstance(context).scan(measure, includeSystem, includeForeground, callback);
        List<AppInfo2> result = new ArrayList<AppInfo2>();
        for (Iterator it = apps.iterator(); it.hasNext();) {
            AppInfo2 app = (AppInfo2) it.next();
            if (!onlyChecked || app.checked) {
                result.add(app);
            }
        }
        return result;
    }

    /**
     * Junk groups: each app that loadApps returns, then each cache folder (this app's, and
     * StoragePaths.cacheDir) that holds files, as a File.
     */
    public List scan(Context context, boolean measure, boolean includeSystem, boolean includeForeground,
            boolean onlyChecked, CacheScanCallback callback) {
        List groups = new ArrayList(loadApps(context, measure, includeSystem, includeForeground, onlyChecked, callback));
        File[] dirs = { context.getCacheDir(), context.getExternalCacheDir(), new File(StoragePaths.cacheDir) };
        for (File dir : dirs) {
            String[] names = dir == null ? null : dir.list();
            if (names != null && names.length > 0) {
                groups.add(dir);
            }
        }
        return groups;
    }
}
