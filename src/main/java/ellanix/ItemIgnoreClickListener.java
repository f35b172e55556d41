/*
 * On tap, opens the system settings for the bound app's package through the activity, then
 * dismisses the dialog that offered the choice.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ItemIgnoreClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final AlertDialogBuilder dialog;
    final AppInfo2 item;

    public ItemIgnoreClickListener(SuperAccMainActivity activity, AppInfo2 item,
            AlertDialogBuilder dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SuperAccMainActivity.openSystemSettings(activity, item.packageName);
        dialog.dismiss();
    }
}
