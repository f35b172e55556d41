/*
 * Posted by onAppEvent for one change type, to refresh the detail screen's button on the UI thread
 * through onStateChanged.
 */
package ellanix;

class FinishStateRunnable implements Runnable {

    final AppSearchDetailActivity detail;

    FinishStateRunnable(AppSearchDetailActivity appsearchdetailactivity) {
        detail = appsearchdetailactivity;
    }

    @Override
    public void run() {
        detail.onStateChanged();
    }
}
