/*
 * Click handler that starts LoginActivity for a result, with module and page extras set, then
 * cancels the dialog that offered the login and records a tracking event.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.bdpassport.LoginActivity;
import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscLoginClickListener implements View.OnClickListener {
    final MiscManagerActivity activity;
    final AlertDialogBuilder dialog;

    public MiscLoginClickListener(MiscManagerActivity miscManagerActivity, AlertDialogBuilder alertDialogCompat) {
        this.activity = miscManagerActivity;
        this.dialog = alertDialogCompat;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("extra.login_module", 2);
        intent.putExtra("extra.login_page", 21);
        // Request code 2 lets the activity match the login outcome in onActivityResult. The dialog
        // is cancelled only after the launch call returns.
        activity.startActivityForResult(intent, 2);
        dialog.cancel();
        MiscManagerActivity.trackEvent(activity, "mmldc");
    }
}
