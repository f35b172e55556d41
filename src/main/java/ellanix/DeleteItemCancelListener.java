/*
 * Treats cancelling the blacklisted-sender dialog, by the back key or a tap outside it, like its
 * negative button: the message at the stored position is deleted and the blacklist is left
 * unchanged.
 */
package ellanix;

import android.content.DialogInterface;

class DeleteItemCancelListener implements DialogInterface.OnCancelListener {
    final SpamSmsListFragment owner;
    final int position;

    DeleteItemCancelListener(SpamSmsListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.deleteItem(position);
    }
}
