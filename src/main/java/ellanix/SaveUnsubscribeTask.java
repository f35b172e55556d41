/*
 * Saves one record's status, unsubscribe date and number through BusinessDao.update, then
 * broadcasts the unsubscribe-update action. saveBusinessAsync queues it on TaskExecutor instead of
 * writing in the caller.
 */
package ellanix;

import android.content.Context;

final class SaveUnsubscribeTask implements Runnable {
    final Context context;
    final BusinessRecord business;

    SaveUnsubscribeTask(Context context, BusinessRecord business) {
        this.context = context;
        this.business = business;
    }

    @Override
    public void run() {
        BusinessDao.getInstance(this.context).update(this.business);
        UnsubscribeConfig.getInstance(this.context).sendAction("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_UNSUBSCRIBE");
    }
}
