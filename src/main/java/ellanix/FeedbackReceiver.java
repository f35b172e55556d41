/*
 * Broadcast receiver that MainActivity2.registerFeedback registers for feedback data updates. Any
 * broadcast it receives marks feedback as received and re-runs updateRaState.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FeedbackReceiver extends BroadcastReceiver {
    final MainActivity2 activity;

    FeedbackReceiver(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set before the call because updateRaState reads this flag to decide whether the daily
        // entry is shown.
        this.activity.feedbackReceived = true;
        this.activity.updateRaState();
    }
}
