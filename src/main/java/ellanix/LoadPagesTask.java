/*
 * Background runnable posted by MainActivity2.loadPages. It reads the scanner's type-1 results and
 * sends their count to the UI handler as message 1003, where the count becomes fromMessageArg for
 * updateRaState.
 */
package ellanix;

import java.util.List;

class LoadPagesTask implements Runnable {
    final MainActivity2 activity;

    LoadPagesTask(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing if registerFeedback has not created the scanner yet.
        if(this.activity.scanner != null) {
            List knownTabs = this.activity.scanner.getResults(1);
            this.activity.handler.obtainMessage(1003, knownTabs.size(), 0).sendToTarget();
        }

    }
}
