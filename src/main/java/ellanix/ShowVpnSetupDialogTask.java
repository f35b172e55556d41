package ellanix;

import android.view.View;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.saveflow.SaveFlowBootCompletedOpenVpnActivity;

/**
 * After a restart with the VPN approved: asks whether to turn the data saver back on; "Turn on"
 * switches it on in the background. Either answer closes the boot screen.
 */
public class ShowVpnSetupDialogTask implements Runnable {
    final SaveFlowBootCompletedOpenVpnActivity activity;

    public ShowVpnSetupDialogTask(SaveFlowBootCompletedOpenVpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                dialog.setTitle(R.string.global_alert);
                dialog.setMessage(R.string.saveflow_boot_setup);
                dialog.setPositiveButton(R.string.gc_saveflow_enable_dialog_turnon,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final VpnServiceManager2 manager = SaveFlowBootCompletedOpenVpnActivity
                                        .getVpnManager(activity);
                                TaskExecutor.getInstance().executeUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        manager.switchState(true);
                                    }
                                });
                                VpnSettings.setEnabled(activity, true);
                                StatsReporter.getInstance(activity).report("sftc", "bc_o", 1);
                            }
                        });
                dialog.setNegativeButton(R.string.global_cancel, null);
                dialog.setOnDismissListener(new ShowVpnPromptTask.FinishOnDismiss(activity));
                dialog.show();
            }
        });
    }
}
