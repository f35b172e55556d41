package ellanix;

import android.content.Context;

final class BillGuardSummaryTask implements Runnable {
    final Context context;

    BillGuardSummaryTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Announces that the query ended with its services stored; their statuses stay as read.
        UnsubscribeConfig.getInstance(this.context).sendAction("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY_END");
    }
}
