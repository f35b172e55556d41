/*
 * Receives the outcome of a DeleteSpamTask. Only for result codes 1 and 3 is the row at the
 * captured position removed from smsItems and message 100 sent; any other code leaves the list as
 * it was.
 */
package ellanix;

import android.content.Context;

class DeleteResultCallback implements ResultCallback2 {
    final SpamSmsListFragment owner;
    final int position;

    DeleteResultCallback(SpamSmsListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onResult(Context context, Integer result) {
        if (result.intValue() == 1 || result.intValue() == 3) {
            owner.smsItems.remove(position);
            owner.handler.sendEmptyMessage(100);
        }
    }
}
