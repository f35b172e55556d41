package ellanix;

import android.app.ActivityManager;
import android.content.Context;
import android.util.SparseIntArray;

import java.util.List;

/**
 * Ends the background processes of the other running apps (the accelerate alarm).
 */
public class ProcessCleaner {

    public static void killProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        SparseIntArray scores = new SparseIntArray();
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Foreground and visible processes count as score 0 and are kept.
            scores.put(p.pid, p.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ? 0 : 1);
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.pkgList == null) {
                continue;
            }
            for (String pkg : p.pkgList) {
                if (!context.getPackageName().equals(pkg)) {
                    PackageHelper.killProcess(context, pkg, scores);
                }
            }
        }
    }
}
