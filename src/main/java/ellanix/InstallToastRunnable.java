package ellanix;

import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/**
 * Tells the app search screen's user that a package was installed or removed.
 */
public class InstallToastRunnable implements Runnable {
    private final AppsSearchActivity activity;
    private final String pkg;
    private final boolean added;

    public InstallToastRunnable(AppsSearchActivity activity, String pkg, boolean added) {
        this.activity = activity;
        this.pkg = pkg;
        this.added = added;
    }

    public void run() {
        String name = added ? PackageHelper.getAppName(activity, pkg) : pkg;
        Toast.makeText(activity, activity.getString(added ? R.string.appsearch_installed : R.string.appsearch_removed,
                name != null ? name : pkg), Toast.LENGTH_SHORT).show();
    }
}
