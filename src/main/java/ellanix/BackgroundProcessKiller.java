/*
 * Watchdog loop, run on its own thread, that lets the app's process end itself once the
 * running-process list reports it at low importance. It never returns; its only way out is
 * killProcess on its own pid.
 */
package ellanix;

import android.app.ActivityManager;

import com.daldato.optimizer.OptimizerApp;

import java.util.Iterator;
import java.util.List;

public class BackgroundProcessKiller implements Runnable {
    final OptimizerApp app;
    public BackgroundProcessKiller(OptimizerApp app){
        this.app = app;
    }


    @Override
    public void run() {
        // Every minute, kill this process once its own entry is reported as background or empty
        while (true) {
            try {
                // An interrupt during the sleep is only logged and the loop carries on, so
                // interrupting the thread does not stop it.
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The list is fetched again on each pass, so a process that regains importance between
            // checks keeps running.
            List runningProcesses = PackageManagerProvider.getRunningProcesses((ActivityManager) app.getSystemService("activity"));

            for (Iterator iterator = runningProcesses.iterator(); iterator.hasNext();) {
                android.app.ActivityManager.RunningAppProcessInfo info = (android.app.ActivityManager.RunningAppProcessInfo) iterator.next();
                if (info.processName.equals(OptimizerApp.getProcessName(app)) 
                        && (info.importance == 400 || info.importance == 500)) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }
    
}
