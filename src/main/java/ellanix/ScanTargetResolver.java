package ellanix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The targets of a scan run, as package file path to display name (null when the file holds no
 * readable package): the given paths, or with none every installed app that is not part of the
 * system.
 */
class ScanTargetResolver {

    static Map resolve(Context context, List paths, int scanType) {
        Map targets = new LinkedHashMap();
        PackageManager pm = context.getPackageManager();
        if (paths != null) {
            for (Iterator it = paths.iterator(); it.hasNext();) {
                String path = (String) it.next();
                if (new File(path).exists()) {
                    PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                    targets.put(path, info != null && info.applicationInfo != null
                            ? String.valueOf(pm.getApplicationLabel(info.applicationInfo)) : null);
                }
            }
        } else {
            List apps = pm.getInstalledApplications(0);
            for (Iterator it = apps.iterator(); it.hasNext();) {
                ApplicationInfo app = (ApplicationInfo) it.next();
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && app.sourceDir != null
                        && !app.packageName.equals(context.getPackageName())) {
                    targets.put(app.sourceDir, String.valueOf(pm.getApplicationLabel(app)));
                }
            }
        }
        return targets;
    }

    /** The cloud engine takes the run while the network is up; the local engine scans what it leaves. */
    static boolean isCloudScan(Context context, int scanType) {
        return NetworkUtils2.isNetworkAvailable(context);
    }
}
