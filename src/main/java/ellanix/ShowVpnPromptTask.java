package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.saveflow.SaveFlowBootCompletedOpenVpnActivity;
import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * After a restart the data saver service is not ready: offers to open the data saver screen;
 * either answer closes the boot screen.
 */
public class ShowVpnPromptTask implements Runnable {
    final SaveFlowBootCompletedOpenVpnActivity activity;

    public ShowVpnPromptTask(SaveFlowBootCompletedOpenVpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                dialog.setTitle(R.string.global_alert);
                dialog.setMessage(R.string.saveflow_boot_prompt);
                dialog.setPositiveButton(R.string.global_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, SaveFlowMainActivity.class));
                        StatsReporter.getInstance(activity).report("sftc", "bc_p", 1);
                    }
                });
                dialog.setNegativeButton(R.string.global_cancel, null);
                dialog.setOnDismissListener(new FinishOnDismiss(activity));
                dialog.show();
            }
        });
    }

    /** Closes the boot screen when its dialog goes away. */
    static class FinishOnDismiss implements android.content.DialogInterface.OnDismissListener {
        final SaveFlowBootCompletedOpenVpnActivity activity;

        FinishOnDismiss(SaveFlowBootCompletedOpenVpnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            activity.finish();
        }
    }
}
