package ellanix;

import android.content.pm.ApplicationInfo;

import java.util.List;

/**
 * Counts, off the UI thread, the user apps (uninstaller tile, message 8) and the apps that start
 * on boot (boot manager tile, message 9).
 */
class CountItemsRunnable implements Runnable {
    final SuperModeActivity activity;

    CountItemsRunnable(SuperModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<ApplicationInfo> apps = activity.getPackageManager().getInstalledApplications(0);
        int userApps = 0;
        for (ApplicationInfo app : apps) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(activity.getPackageName())) {
                userApps++;
            }
        }
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(8, userApps, -1));
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(9, SdkStatus.countItems(activity), -1));
    }
}
