/*
 * Asks the logs manager for the count of unmarked logs and sends message 102 to the fragment's
 * handler only when that count is positive.
 */
package ellanix;

class RefreshRunnable implements Runnable {

    final StrangerLogsFragment fragment;

    RefreshRunnable(StrangerLogsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        int unmarkedNum = fragment.logsManager.getUnmarkedCount();
        if (unmarkedNum > 0) {
            fragment.handler.sendEmptyMessage(102);
        }
    }
}
