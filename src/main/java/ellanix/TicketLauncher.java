/*
 * Lazily created singleton that opens TicketTransferActivity as a new task. It passes the alarm
 * action and whether a fixed package currently holds the top position.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldato.optimizer.pluginv2.tickets.TicketTransferActivity;

public class TicketLauncher {

    private TicketLauncher(Context context) {
        // The static appContext comes from whichever context first creates the instance. Contexts
        // passed later are ignored.
        appContext = context;
    }

    private static TicketLauncher instance;
    public static Context appContext;

    public static TicketLauncher getInstance(Context context) {
        if (instance == null) {
            synchronized (TicketLauncher.class) {
                if (instance == null) {
                    instance = new TicketLauncher(context);
                }
            }
        }
        return instance;
    }

    public synchronized void launchTransfer(String action) {
        // A null or empty action launches nothing.
        if (!TextUtils.isEmpty(action)) {
            String targetPkg = "com.baidu.mobilesecurity.intl";
            String topPackage = ActivityLauncher.getTopPackage(appContext);
            boolean isTop = false;
            // isTop is true only on an exact match; a null top package gives false.
            if (topPackage != null && topPackage.equals(targetPkg)) {
                isTop = true;
            }
            Intent i = new Intent(appContext, TicketTransferActivity.class);
            i.putExtra("extra.alarm.action", action);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("extra.is.top", isTop);

            appContext.startActivity(i);
        }
    }
}
