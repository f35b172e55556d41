/*
 * Starts a ClearSpamTask for the owning fragment when the clear-all confirmation button is
 * pressed, so the database clearing runs off the UI thread.
 */
package ellanix;

import android.view.View;

class ClearSpamClickListener implements View.OnClickListener {
    final SpamSmsListFragment owner;

    ClearSpamClickListener(SpamSmsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ClearSpamTask task = new ClearSpamTask(this.owner);
        task.execute(new Void[0]);
    }
}
