/*
 * Runnable that launches the given package through PackageHelper from the launcher activity,
 * without reporting any stat.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.applauncher.AppLauncherActivity;

public class AppLaunchTask implements Runnable {

    final AppLauncherActivity activity;
    final String packageName;

    public AppLaunchTask(AppLauncherActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageHelper.launch(activity, packageName);
    }
}
