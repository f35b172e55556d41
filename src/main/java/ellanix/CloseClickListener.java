/*
 * Sends any click on the view it is set on to SpamSmsDetailActivity.dismissDialog for the activity
 * it holds.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

public class CloseClickListener implements View.OnClickListener {
    final SpamSmsDetailActivity this$0;

    public CloseClickListener(SpamSmsDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        SpamSmsDetailActivity.dismissDialog(this.this$0);
    }
}
