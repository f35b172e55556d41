/*
 * A Runnable that makes the fragment refresh its cards each time it runs.
 */
package ellanix;

class HomeUpdateTask implements Runnable {
    final MainFragment activity;

    HomeUpdateTask(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCards();
    }
}
