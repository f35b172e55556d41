/*
 * Confirm button of the dialog opened by showRetryDialog: deletes the message at the captured
 * position and changes neither the blacklist nor the whitelist.
 */
package ellanix;

import android.view.View;

class RetryDeleteClickListener implements View.OnClickListener {
    final SpamSmsListFragment owner;
    final int position;

    RetryDeleteClickListener(SpamSmsListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.deleteItem(position);
    }
}
