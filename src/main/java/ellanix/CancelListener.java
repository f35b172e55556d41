/*
 * Passes a dialog cancel event, such as a back press, to SpamSmsDetailActivity.dismissDialog for
 * the activity given at construction.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

public class CancelListener implements DialogInterface.OnCancelListener {
    final SpamSmsDetailActivity this$0;

    public CancelListener(SpamSmsDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        SpamSmsDetailActivity.dismissDialog(this.this$0);
    }
}
