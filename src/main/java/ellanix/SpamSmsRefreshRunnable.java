/*
 * Restarts loading only when the spam database has rows: it cancels any running load task, starts
 * a fresh one and sends message 103. With an empty database it does nothing.
 */
package ellanix;

class SpamSmsRefreshRunnable implements Runnable {
    final SpamSmsListFragment owner;

    SpamSmsRefreshRunnable(SpamSmsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.spamDb.getCount() > 0) {
            if (owner.loadTask3 != null) {
                owner.loadTask3.cancel(true);
            }
            this.owner.createLoadTask().execute(new Void[0]);
            this.owner.handler.sendEmptyMessage(103);
        }
    }
}
