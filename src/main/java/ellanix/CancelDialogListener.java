/*
 * Click handler for a dialog button: a click only dismisses the AlertDialogBuilder passed in at
 * construction, leaving the activity that owns the dialog open.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.BrowseFolderActivity;

public class CancelDialogListener implements View.OnClickListener {

    final BrowseFolderActivity activity;
    final AlertDialogBuilder dialog;

    public CancelDialogListener(BrowseFolderActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
