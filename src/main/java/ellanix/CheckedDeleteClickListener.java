/*
 * Handles the confirm button of the restore dialog. When the trust box is ticked, the sender's
 * list state decides the outcome: a whitelisted sender's message is just deleted, a blacklisted
 * sender gets the unblock dialog first, and any other sender's message is deleted and the sender
 * whitelisted. When the box is unticked, the message is only deleted.
 */
package ellanix;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

class CheckedDeleteClickListener implements View.OnClickListener {
    final SpamSmsListFragment owner;
    final CheckBox checkBox;
    final String number;
    final int position;
    final Context appContext;

    CheckedDeleteClickListener(SpamSmsListFragment owner, CheckBox checkBox, String number, int position, Context context) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.number = number;
        this.position = position;
        this.appContext = context;
    }

    @Override
    public void onClick(View view) {
        // A ticked box means the user also asked to trust the sender.
        if (checkBox.isChecked()) {
            if (owner.blacklist.isWhitelisted(number)) {
                owner.deleteItem(position);
            } else if (owner.blacklist.isBlacklisted(number)) {
                SpamSmsListFragment.invokeShowDeleteDialog(owner, position, appContext, number);
            } else {
                owner.deleteItem(position);
                owner.blacklist.addToWhitelist(number, "");
            }
        } else {
            owner.deleteItem(position);
        }
    }
}
