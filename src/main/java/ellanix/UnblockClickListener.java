/*
 * On click, records the captured number through the activity's block list manager, then dismisses
 * the dialog.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

public class UnblockClickListener implements View.OnClickListener {
    final String val$number;
    final SpamSmsDetailActivity this$0;

    public UnblockClickListener(SpamSmsDetailActivity this$0, String number) {
        this.this$0 = this$0;
        this.val$number = number;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // An empty string is the second argument to moveToBlacklist.
        SpamSmsDetailActivity.getBlockListManager(this.this$0).moveToBlacklist(this.val$number, "");
        // This runs after moveToBlacklist, so the dialog stays open if that call throws.
        SpamSmsDetailActivity.dismissDialog(this.this$0);
    }
}
