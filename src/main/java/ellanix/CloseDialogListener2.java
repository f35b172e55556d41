package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.BrowseFolderActivity;

/**
 * Like CancelDialogListener, it only dismisses the dialog.
 */
public class CloseDialogListener2 implements View.OnClickListener {

    final BrowseFolderActivity activity;
    final AlertDialogBuilder dialog;

    public CloseDialogListener2(BrowseFolderActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
