/*
 * Handles a tap on the block checkbox in the spam SMS detail activity. It reads the current SMS
 * sender and then closes the activity's dialog, adds the sender to the blacklist, or opens the
 * whitelist dialog.
 */
package ellanix;

import android.view.View;
import android.widget.CheckBox;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

public class BlockCheckClickListener implements View.OnClickListener {
    final CheckBox val$blockCheck;
    final SpamSmsDetailActivity this$0;

    public BlockCheckClickListener(SpamSmsDetailActivity this$0, CheckBox checkBox) {
        this.this$0 = this$0;
        this.val$blockCheck = checkBox;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The checkbox state is read after the tap. An unchecked box only closes the dialog and
        // changes no list.
        if (this.val$blockCheck.isChecked()) {
            String number = SpamSmsDetailActivity.getSmsItem(this.this$0).number;
            // A number already on the blacklist needs no change, so the dialog is only dismissed.
            if (SpamSmsDetailActivity.getBlockListManager(this.this$0).isBlacklisted(number)) {
                SpamSmsDetailActivity.dismissDialog(this.this$0);
            } else if (SpamSmsDetailActivity.getBlockListManager(this.this$0).isWhitelisted(number)) {
                // A whitelisted number is not moved here; the current dialog is left open and
                // showWhitelistDialog handles the number.
                SpamSmsDetailActivity.showWhitelistDialog(this.this$0, number);
            } else {
                SpamSmsDetailActivity.dismissDialog(this.this$0);
                // The dialog is dismissed before the blacklist write, and the second argument is
                // an empty string.
                SpamSmsDetailActivity.getBlockListManager(this.this$0).addToBlacklist(number, "");
            }
        } else {
            SpamSmsDetailActivity.dismissDialog(this.this$0);
        }
    }
}
