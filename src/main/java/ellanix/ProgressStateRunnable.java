/*
 * Posted by onAppEvent for another change type. Like FinishStateRunnable, it runs onStateChanged
 * again on the UI thread.
 */
package ellanix;

class ProgressStateRunnable implements Runnable {

    final AppSearchDetailActivity detail;

    ProgressStateRunnable(AppSearchDetailActivity appsearchdetailactivity) {
        detail = appsearchdetailactivity;
    }

    @Override
    public void run() {
        detail.onStateChanged();
    }
}
