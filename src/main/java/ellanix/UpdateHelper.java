package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Keeps the newest version code the update server announced, per package, and clears caches of
 * the update pages.
 */
public class UpdateHelper {
    private static final String PREFS_NAME = "app_update";

    /**
     * True when the server announced a version newer than the installed one of pkg (null: this
     * app).
     */
    public static boolean hasUpdate(Context context, String pkg) {
        if (pkg == null) {
            pkg = context.getPackageName();
        }
        int latest = prefs(context).getInt(pkg, 0);
        return latest > installedVersion(context, pkg);
    }

    static void setLatestVersion(Context context, String pkg, int versionCode) {
        prefs(context).edit().putInt(pkg, versionCode).apply();
    }

    static int installedVersion(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Deletes the cache folder of the given name with all it holds. */
    public static void clearCache(Context context, String name) {
        delete(new File(context.getCacheDir(), name));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
