/*
 * Click handler for the confirm choice of the uninstalled-app trash dialog. It starts a background
 * clean of the group, reports the uad_c stat, then dismisses the popup and finishes the dialog
 * activity.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.engine.trash.AppTrashItemGroup;
import com.daldato.optimizer.module.space.UninstalledAppTrashDialog;

public class UninstallConfirmClickListener2 implements View.OnClickListener {
    final UninstalledAppTrashDialog dialog;
    final AppTrashItemGroup group;
    final long sizeBytes;
    final AlertDialogBuilder popup;

    public UninstallConfirmClickListener2(UninstalledAppTrashDialog dialog, AppTrashItemGroup group,
            long sizeBytes, AlertDialogBuilder popup) {
        this.dialog = dialog;
        this.group = group;
        this.sizeBytes = sizeBytes;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The clean runs on its own thread, so the click returns and the dialog closes without
        // waiting. The thread reads dialog, group and sizeBytes through this listener.
        new UninstallTrashThread(this).start();
        StatsReporter.getInstance(dialog).report("tc_ctg", "uad_c", 1);
        popup.dismiss();
        dialog.finish();
    }
}
