package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Counts for the super mode tiles, read from the package manager.
 */
class SdkStatus {

    /**
     * The number of installed non-system apps that start on boot (a receiver of BOOT_COMPLETED).
     */
    static int countItems(Context context) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        Set<String> packages = new HashSet<String>();
        for (ResolveInfo info : receivers) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                packages.add(app.packageName);
            }
        }
        return packages.size();
    }
}
