package ellanix;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * End of the error dialog's countdown: lets the user press OK.
 */
public class ErrorDialogCallback implements Runnable {
    final SaveFlowMainActivity activity;
    final AlertDialogBuilder dialog;

    public ErrorDialogCallback(SaveFlowMainActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.getPositiveButton().setEnabled(true);
    }
}
