/*
 * Dismisses the dialog it was created with when its view is tapped; the activity passed in is only
 * stored alongside it.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class DismissClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final AlertDialogBuilder dialog;

    public DismissClickListener(SuperAccMainActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
