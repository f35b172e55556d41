package ellanix;

import com.daldato.optimizer.module.paysecurity.SDKResultDetailActivity;

/**
 * Uninstalls the app shown on the threat-SDK detail screen (silently where quick uninstall is on
 * and root is there, else through the system dialog), then closes the loading dialog.
 */
public class SdkThreatRemoveTask implements Runnable {
    final SDKResultDetailActivity activity;

    public SdkThreatRemoveTask(SDKResultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApkInstaller.uninstall(activity, SDKResultDetailActivity.getThreatInfo(activity).packageName,
                SettingsHelper.isQuickUninstallOn(activity));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog dialog = SDKResultDetailActivity.getLoadingDialog(activity);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
