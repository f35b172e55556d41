/*
 * Confirm-button handler for deleting one file: it asks BrowseFolderActivity to delete the held
 * LargeFile, then closes the confirmation dialog.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.BrowseFolderActivity;
import com.daldato.optimizer.module.space.LargeFileClearActivity;

public class ConfirmDeleteListener implements View.OnClickListener {

    final BrowseFolderActivity activity;
    final LargeFileClearActivity.LargeFile file;
    final AlertDialogBuilder dialog;

    public ConfirmDeleteListener(BrowseFolderActivity activity, LargeFileClearActivity.LargeFile file,
            AlertDialogBuilder dialog) {
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Deletion runs first, so the dialog stays up until deleteSingleFile returns.
        BrowseFolderActivity.deleteSingleFile(activity, file);
        dialog.dismiss();
    }
}
