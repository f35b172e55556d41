/*
 * Ends a business query by moving stored status "1" records to "2", then broadcasting the
 * query-end action through UnsubscribeConfig. clearBusinessQuery queues it.
 */
package ellanix;

import android.content.Context;

final class QueryEndTask implements Runnable {
    final Context context;

    QueryEndTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        BusinessDao.getInstance(this.context).resetPendingStatus();
        UnsubscribeConfig.getInstance(this.context).sendAction("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY_END");
    }
}
