/*
 * Runs the stored action, then dismisses the dialog, so the dialog closes only after the action
 * returns normally.
 */
package ellanix;

import android.view.View;

final class DialogRunnableClickListener implements View.OnClickListener {
    final Runnable runnable;
    final AlertDialogBuilder dialog;

    DialogRunnableClickListener(Runnable runnable, AlertDialogBuilder dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        runnable.run();
        dialog.dismiss();
    }
}
