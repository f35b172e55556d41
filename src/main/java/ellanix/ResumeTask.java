package ellanix;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/**
 * On resume: matches the result rows again with the download tasks and installed apps, since a
 * download or an install may have ended meanwhile.
 */
public class ResumeTask implements Runnable {
    private final AppsSearchActivity activity;

    public ResumeTask(AppsSearchActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AppsSearchActivity.accessRefreshInstallState(activity, AppsSearchActivity.accessLoadInstalledApps(activity));
    }
}
