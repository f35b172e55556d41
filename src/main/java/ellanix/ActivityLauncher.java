package ellanix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.util.Iterator;
import java.util.List;

/**
 * Starts activities without letting a missing one crash the caller, and tells what is on top
 * of the screen.
 */
public class ActivityLauncher {

    /** Starts the activity; from a non-activity context in a new task. False when none matches. */
    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean start(Context context, Intent intent) { return startActivity(context, intent); }

    public static boolean startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Package and class name of the top activity, as far as the system tells this app; both
     * null when unknown.
     */
    public static Pair<String, String> getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = ((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity;
                if (top != null) {
                    return new Pair<String, String>(top.getPackageName(), top.getClassName());
                }
            }
        } catch (SecurityException e) {
            // fall through to the process list
        }
        return new Pair<String, String>(getForegroundPackage(am), null);
    }

    /** The package of the top activity, or null when unknown. */
    public static String getTopPackage(Context context) {
        return getTopActivity(context).first;
    }

    private static String getForegroundPackage(ActivityManager am) {
        List processes = PackageManagerProvider.getRunningAppProcesses(am);
        for (Iterator it = processes.iterator(); it.hasNext();) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.pkgList != null && info.pkgList.length > 0) {
                return info.pkgList[0];
            }
        }
        return null;
    }

    /**
     * The network operator: its name and its MCC+MNC code. Both are null without a telephony
     * service.
     */
    public static Pair getOperatorInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return new Pair(null, null);
        }
        return new Pair(tm.getNetworkOperatorName(), tm.getNetworkOperator());
    }
}
