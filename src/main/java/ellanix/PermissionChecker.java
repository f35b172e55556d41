package ellanix;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Reads app-op modes by their number: 24 draw over other apps, 45 toast windows. 0 (MODE_ALLOWED) means allowed.
 */
public class PermissionChecker {
    private static AppOpsManager appOps;

    public static synchronized void prepare(Context context) {
        if (appOps == null) {
            appOps = (AppOpsManager) context.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
        }
    }

    public static int checkOp(Context context, int op) {
        String name = op == 24 ? AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW : op == 45 ? "android:toast_window" : null;
        if (name == null) {
            return AppOpsManager.MODE_DEFAULT;
        }
        prepare(context);
        return appOps.unsafeCheckOpNoThrow(name, Process.myUid(), context.getPackageName());
    }

    public static int checkPermission(Context context, int op) { return checkOp(context, op); }
}
