/*
 * Empties the spam store. Before work starts it clears the in-memory list and sends message 101.
 * The background step clears untagged entries and the "cheat" and "pseudobase" tagged entries from
 * the database, and message 100 is sent once it completes.
 */
package ellanix;

import android.os.AsyncTask;

class ClearSpamTask extends AsyncTask<Void, Void, Void> {
    final SpamSmsListFragment owner;

    ClearSpamTask(SpamSmsListFragment owner) {
        this.owner = owner;
    }

    protected Void clearInBackground(Void... params) {
        this.owner.spamDb.clearAll();
        this.owner.spamDb.clearByTag("cheat");
        this.owner.spamDb.clearByTag("pseudobase");
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Emptied on the UI thread, where the adapter reads this list, before the background step
        // touches the database.
        this.owner.smsItems.clear();
        this.owner.handler.sendEmptyMessage(101);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return clearInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onClearFinished(result);
    }

    protected void onClearFinished(Void result) {
        this.owner.handler.sendEmptyMessage(100);
        super.onPostExecute(result);
    }
}
