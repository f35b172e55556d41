/*
 * Runs the stored action, then dismisses the dialog; MedalUtils.createConfirmDialog uses it for
 * the positive button.
 */
package ellanix;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener {
    final Runnable runnable;
    final AlertDialogBuilder dialog;

    RunnableClickListener(Runnable runnable, AlertDialogBuilder dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        runnable.run();
        dialog.dismiss();
    }
}
