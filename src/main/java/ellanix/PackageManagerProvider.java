package ellanix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's package and activity managers, and the running processes and services they
 * report, never null.
 */
public class PackageManagerProvider {

    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    public static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** The running app processes; an empty list when there are none or the call fails. */
    public static List getRunningAppProcesses(ActivityManager am) {
        List list = null;
        try {
            list = am.getRunningAppProcesses();
        } catch (RuntimeException e) {
            list = null;
        }
        return list == null ? new ArrayList() : list;
    }

    public static List getRunningProcesses(ActivityManager am) { return getRunningAppProcesses(am); }

    /** Up to max running services; an empty list when the call fails. */
    public static List getRunningServices(ActivityManager am, int max) {
        List list = null;
        try {
            list = am.getRunningServices(max);
        } catch (RuntimeException e) {
            list = null;
        }
        return list == null ? new ArrayList() : list;
    }
}
