/*
 * OK-button handler for the accessibility guide. It opens PhoneAccActivity with extra.from set to
 * 37, cancels the dialog and reports a stats event. Unlike the cancel path, it does not finish
 * MainActivity2, so the home screen stays in the back stack.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.accelerate.PhoneAccActivity;

class OpenAccActivityListener implements View.OnClickListener {
    final MainActivity2 activity;
    final AlertDialogBuilder dialog;

    OpenAccActivityListener(MainActivity2 activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, PhoneAccActivity.class);
        intent.putExtra("extra.from", 37);
        this.activity.startActivity(intent);
        this.dialog.cancel();
        StatsReporter.get(this.activity).reportEvent("superacc", "pa_hq_gd_ck", Integer.valueOf(1));
    }
}
