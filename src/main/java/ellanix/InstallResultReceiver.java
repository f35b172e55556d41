/*
 * Forwards results of background installs to the activity's adapter, using the project and package
 * extras to find the row. The success action calls onInstallFinished with finished set to true.
 * The failure action passes the extra.success flag as downloadAgain, defaulting to true when the
 * extra is absent, in which case the adapter leaves the item unchanged. Other actions are ignored.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.download.DownloadMgrActivity;

/**
 * Broadcast receiver for results of background installs
 */
public class InstallResultReceiver extends BroadcastReceiver {
    final DownloadMgrActivity owner;

    public InstallResultReceiver(DownloadMgrActivity activity) {
        owner = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String project = IntentExtrasReader.getStringExtra(intent, "extra.project");
        String pkg = IntentExtrasReader.getStringExtra(intent, "extra.pkg");
        if (action.equals("com.daldato.optimizer.action.APK_INSTALL_BG_S")) {
            DownloadMgrActivity.getAdapter(owner).onInstallFinished(project, pkg, true, false);
        } else if (action.equals("com.daldato.optimizer.action.APK_INSTALL_BG_F")) {
            boolean downloadAgain = IntentExtrasReader.getBooleanExtra(intent,
                    "extra.success", true);
            DownloadMgrActivity.getAdapter(owner).onInstallFinished(project, pkg, false, downloadAgain);
        }
    }
}
