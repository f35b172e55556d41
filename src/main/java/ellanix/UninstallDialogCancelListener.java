/*
 * Finishes the uninstalled-app trash dialog activity when its popup is cancelled, for example with
 * back, so the activity does not stay open.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.space.UninstalledAppTrashDialog;

public class UninstallDialogCancelListener implements DialogInterface.OnCancelListener {
    final UninstalledAppTrashDialog dialog;

    public UninstallDialogCancelListener(UninstalledAppTrashDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.finish();
    }
}
