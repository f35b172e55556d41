package ellanix;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lookups over ScanManager's result list. A mask selects results by type bits: an item matches
 * when (type & mask) != 0.
 */
public class ScanItemUtils {

    /** The versionName of the package file at path, or null when it is no readable package. */
    public static String getVersionOfPath(String path) {
        if (TextUtils.isEmpty(path) || AppContextHolder.getContext() == null) {
            return null;
        }
        PackageInfo info = AppContextHolder.getContext().getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null ? info.versionName : null;
    }

    /** Up to limit items from offset on. */
    public static List getItemsRange(List items, int offset, int limit) {
        List result = new ArrayList();
        for (int i = Math.max(offset, 0); i < items.size() && result.size() < limit; i++) {
            result.add(items.get(i));
        }
        return result;
    }

    /** The first item of the mask whose path (isPath) or package name is name. */
    public static PackageEntry findItem(List items, int mask, String name, boolean isPath) {
        for (Iterator it = items.iterator(); it.hasNext();) {
            PackageEntry item = (PackageEntry) it.next();
            if ((item.type & mask) != 0 && name != null && name.equals(isPath ? item.path : item.packageName)) {
                return item;
            }
        }
        return null;
    }

    /** Items of the mask: value 0 counts those not ignored, 1 the ignored ones, others all. */
    public static int countItems(List items, int mask, int value) {
        int count = 0;
        for (Iterator it = items.iterator(); it.hasNext();) {
            PackageEntry item = (PackageEntry) it.next();
            if ((item.type & mask) != 0 && (value != 0 && value != 1 || item.isLocked() == (value == 1))) {
                count++;
            }
        }
        return count;
    }

    /** The size of the file at path in bytes, 0 when there is none. */
    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : new java.io.File(path).length();
    }
}
