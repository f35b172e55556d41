/*
 * Scanner listener for result type 1, which MainActivity2.registerFeedback registers. It sends
 * each result list's size to the activity handler as message 1004, which then reaches
 * updateRaState.
 */
package ellanix;

import java.util.List;

class PageCountListener extends ListResultListener {
    final MainActivity2 activity;

    PageCountListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List dirs) {
        activity.handler.obtainMessage(1004, dirs.size(), 0).sendToTarget();
    }

    @Override
    public int getType() {
        return 1;
    }
}
