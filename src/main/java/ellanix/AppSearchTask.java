/*
 * Runnable that calls the static MainActivity2.checkAppSearch when executed; the stored activity
 * is not read by run.
 */
package ellanix;

class AppSearchTask implements Runnable {
    final MainActivity2 activity;

    AppSearchTask(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity2.checkAppSearch();
    }
}
