/*
 * Click handler whose only action is cancelling the AlertDialogBuilder it was built with. Nothing
 * is launched or tracked.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscCancelClickListener implements View.OnClickListener {
    final MiscManagerActivity activity;
    final AlertDialogBuilder dialog;

    public MiscCancelClickListener(MiscManagerActivity miscManagerActivity, AlertDialogBuilder alertDialogCompat) {
        this.activity = miscManagerActivity;
        this.dialog = alertDialogCompat;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        dialog.cancel();
    }
}
