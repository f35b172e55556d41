package ellanix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Mount state and space of external storage (Environment.getExternalStorageDirectory) and internal
 * storage (Environment.getDataDirectory), and sizes of installed apps. Sizes are in bytes, percents
 * whole numbers from 0 to 100.
 */
public class StorageUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalMounted() {
        return isExternalStorageMounted();
    }

    public static boolean isMounted() {
        return isExternalStorageMounted();
    }

    public static boolean isSdcardMounted() {
        return isExternalStorageMounted();
    }

    public static boolean isSdcardAvailable() {
        return isExternalStorageMounted();
    }

    public static boolean isStorageAvailable() {
        return isExternalStorageMounted();
    }

    public static boolean isAvailable() {
        return isExternalStorageMounted();
    }

    private static long[] totalAndAvailable(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return new long[] { stat.getTotalBytes(), stat.getAvailableBytes() };
        } catch (IllegalArgumentException e) {
            return new long[] { 0L, 0L };
        }
    }

    private static int percent(long part, long total) {
        return total <= 0 ? 0 : (int) (100 * part / total);
    }

    /**
     * Free bytes on external storage, or -1 when it is not mounted.
     */
    public static long getExternalAvailableSize() {
        if (!isExternalStorageMounted()) {
            return -1L;
        }
        return totalAndAvailable(Environment.getExternalStorageDirectory())[1];
    }

    /**
     * Total bytes of external storage, or 0 when it is not mounted.
     */
    public static long getExternalTotalSize() {
        if (!isExternalStorageMounted()) {
            return 0L;
        }
        return totalAndAvailable(Environment.getExternalStorageDirectory())[0];
    }

    public static int getExternalAvailablePercent() {
        if (!isExternalStorageMounted()) {
            return 0;
        }
        long[] sizes = totalAndAvailable(Environment.getExternalStorageDirectory());
        return percent(sizes[1], sizes[0]);
    }

    /**
     * Free bytes on external storage, 0 when it is not mounted.
     */
    public static long getAvailableSpace() {
        return Math.max(0L, getExternalAvailableSize());
    }

    public static long getMountSize() {
        return getAvailableSpace();
    }

    /**
     * Free part of external storage in percent.
     */
    public static int getUsagePercent() {
        return getExternalAvailablePercent();
    }

    public static long getInternalAvailableSize() {
        return totalAndAvailable(Environment.getDataDirectory())[1];
    }

    public static int getInternalAvailablePercent() {
        long[] sizes = totalAndAvailable(Environment.getDataDirectory());
        return percent(sizes[1], sizes[0]);
    }

    public static long getFreeBytes() {
        return getInternalAvailableSize();
    }

    public static int getFreePercent() {
        return getInternalAvailablePercent();
    }

    public static long getAvailableBytes() {
        return getInternalAvailableSize();
    }

    public static long getFreeSize() {
        return getInternalAvailableSize();
    }

    public static long getTotalSize() {
        return totalAndAvailable(Environment.getDataDirectory())[0];
    }

    /**
     * Size of the file at path, 0 when it is missing.
     */
    public static long getFileSize(Context context, String path) {
        if (path == null) {
            return 0L;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0L;
    }

    /**
     * Size of the installed APK of pkgName, 0 when it is not installed.
     */
    public static long getApkSize(Context context, String pkgName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, 0);
            return getFileSize(context, info.sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static long getAppSize(Context context, String pkgName) {
        return getApkSize(context, pkgName);
    }

    public static long getInstalledAppSize(Context context, String pkgName) {
        return getApkSize(context, pkgName);
    }
}
