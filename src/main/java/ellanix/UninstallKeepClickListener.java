/*
 * Click handler for the keep choice. It reports the uad_k stat, dismisses the popup and finishes
 * the dialog activity without cleaning anything.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.UninstalledAppTrashDialog;

public class UninstallKeepClickListener implements View.OnClickListener {
    final UninstalledAppTrashDialog dialog;
    final AlertDialogBuilder popup;


    public UninstallKeepClickListener(UninstalledAppTrashDialog dialog, AlertDialogBuilder popup) {
        this.dialog = dialog;
        this.popup = popup;
    }


    @Override
    public void onClick(View view) {
        StatsReporter.getInstance(dialog).report("tc_ctg", "uad_k", 1);
        popup.dismiss();
        dialog.finish();
    }
}
