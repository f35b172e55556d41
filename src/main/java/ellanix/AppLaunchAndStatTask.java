/*
 * Runnable that launches the given package through PackageHelper from the launcher activity and
 * then reports one "am_l_pre_dl_is" stat event.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.applauncher.AppLauncherActivity;

public class AppLaunchAndStatTask implements Runnable {

    final AppLauncherActivity activity;
    final String packageName;

    public AppLaunchAndStatTask(AppLauncherActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageHelper.launch(activity, packageName);
        StatsReporter.getInstance(activity.getApplicationContext()).report("am", "am_l_pre_dl_is", Integer.valueOf(1));
    }
}
