/*
 * Static helpers around trash scanning: a shared set of ignored package names, a test for whether
 * a recent trash snapshot may be used, and a fixed package-name check.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import java.util.HashSet;

public class TrashScanHelper {
    /**
     * Duplicates added to this set are kept once, and removing an absent name has no effect.
     */
    private static HashSet ignoredPackages = new HashSet();

    public static void addIgnoredPackage(String pkg) {
        ignoredPackages.add(pkg);
    }

    public static void removeIgnoredPackage(String pkg) {
        ignoredPackages.remove(pkg);
    }

    /**
     * True only when isResourcesLow holds, the snapshot has at least one entry, and the snapshot
     * was modified at most 259200000 ms (three days) ago. The value named hours holds the current
     * time in milliseconds.
     */
    public static boolean hasFreshTrashSnapshot(Context context) {
        boolean resourcesLow = isResourcesLow(context);
        if (resourcesLow) {
            TrashScanManager.TrashScanInfoSnapshot snapshot = TrashScanManager.getInstance(context).getSnapshotIfValid(true);
            long hours = System.currentTimeMillis();
            resourcesLow = snapshot.trashMap.size() != 0 && hours - snapshot.lastModified <= 259200000L;
        }
        return resourcesLow;
    }

    /**
     * True only when storage is mounted, usage is below 10 percent and the mount size is below
     * 2048 MB. For example, a 1024 MB mount at 5 percent gives true.
     */
    private static boolean isResourcesLow(Context context) {
        boolean mounted = false;
        if (StorageUtil.isMounted()) {
            int usagePercent = StorageUtil.getUsagePercent();
            // Dividing bytes by 1024 twice gives whole megabytes, rounded down.
            long mountSizeMB = StorageUtil.getMountSize() / 1024L / 1024L;
            if (usagePercent < 10 && mountSizeMB < 2048L) {
                mounted = true;
            }
        }
        return mounted;
    }

    public static boolean isSuperServicePackage(String pkg) {
        return "com.baidu.superservice".equals(pkg);
    }
}
