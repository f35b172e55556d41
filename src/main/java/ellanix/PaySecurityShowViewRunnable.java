/*
 * Makes the activity's settings button visible when run, so the change can be posted to the UI
 * thread.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.paysecurity.PaySecurityActivity;

public class PaySecurityShowViewRunnable implements Runnable {
    final PaySecurityActivity activity;

    public PaySecurityShowViewRunnable(PaySecurityActivity activity) {
        this.activity = activity;
    }

    public void run() {
        PaySecurityActivity.getSettingsButton(activity).setVisibility(View.VISIBLE);
    }
}
