/*
 * Positive button of the blacklisted-sender dialog: moves the number to the whitelist, then
 * deletes the message at the captured position through the fragment's asynchronous deleteItem.
 */
package ellanix;

import android.view.View;

class UnblockClickListener2 implements View.OnClickListener {
    final SpamSmsListFragment owner;
    final String number;
    final int position;

    UnblockClickListener2(SpamSmsListFragment owner, String number, int position) {
        this.owner = owner;
        this.number = number;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.blacklist.moveToWhitelist(number, "");
        owner.deleteItem(position);
    }
}
