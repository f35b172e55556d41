/*
 * Deletes the message at the captured list position when clicked; it serves as the negative button
 * of the blacklisted-sender dialog, so the blacklist stays unchanged.
 */
package ellanix;

import android.view.View;

class DeleteItemClickListener implements View.OnClickListener {
    final SpamSmsListFragment owner;
    final int position;

    DeleteItemClickListener(SpamSmsListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.deleteItem(position);
    }
}
