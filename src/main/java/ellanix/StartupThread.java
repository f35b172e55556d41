/*
 * Background thread started by handler message 1001. At background priority it runs startup
 * checks, module initialization, the activity's network-tagged startup tasks and the splash status
 * check. It then starts the accessibility service when supported, syncs the account, starts
 * services and schedules the plugin reboot, all in that order and all with the application
 * context.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;

class StartupThread extends Thread {
    final MainActivity2 activity;

    StartupThread(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 10 is Process.THREAD_PRIORITY_BACKGROUND, which keeps this startup work from competing
        // with the UI thread.
        android.os.Process.setThreadPriority(10);
        Logger4.info("MainActivity", "UI work done");
        Context shared = this.activity.getApplicationContext();
        StartupChecker.check(shared);
        ModuleInitializer.init(shared);
        this.activity.runStartupTasks(shared);
        this.activity.checkSplashStatus(shared);
        if(DXAccessibilityService.isSupported()) {
            DXAccessibilityService.startServiceIfEnabled(shared);
        }

        AccountHelper.get(shared).sync();
        ServiceStarter.getInstance().start(shared);
        PluginManager2.getInstance(shared).scheduleReboot(false);
    }
}
