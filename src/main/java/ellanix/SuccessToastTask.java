/*
 * Runnable that shows the bq_query_completed string as a long toast. processSmsResult posts it
 * after storing the first reply for a non-default operator.
 */
package ellanix;

import android.content.Context;
import android.widget.Toast;

final class SuccessToastTask implements Runnable {
    final Context context;

    SuccessToastTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtil.showToast(this.context, R.string.bq_query_completed, Toast.LENGTH_LONG);
    }
}
