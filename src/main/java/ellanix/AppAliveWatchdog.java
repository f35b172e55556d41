/*
 * Checks once a minute whether a process with one fixed name is in the running-process list, and
 * ends the current process when it is not. Each run that finds the process re-posts itself on the
 * host core handler after 60000 ms. A single posted instance therefore keeps polling until the
 * process is gone, and then System.exit(0) terminates this process.
 */
package ellanix;

import android.app.ActivityManager;
import android.content.Context;

import com.daldato.optimizer.pluginv2.PluginV2CoreService;

import java.util.Iterator;
import java.util.List;

public class AppAliveWatchdog implements Runnable {
    private final Context mContext;
    final PluginV2CoreService mService;

    public AppAliveWatchdog(PluginV2CoreService service, Context context) {
        mService = service;
        mContext = context;
    }

    @Override
    public void run() {
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager am = (ActivityManager) mContext.getSystemService("activity");
        List processes = PackageManagerProvider.getRunningAppProcesses(am);
        boolean alive = false;
        Iterator it = processes.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
            if ("com.baidu.mobilesecurity.intl".equals(info.processName)) {
                alive = true;
                break;
            }
        }
        if (alive) PluginV2CoreService.getHostCore(mService).postDelayed(this, 60000);
        else System.exit(0);
    }
}
