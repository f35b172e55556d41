/*
 * Runnable that shows the bq_sys_reties string as a long toast. processSmsResult posts it to the
 * UI after a reply matching the busy patterns.
 */
package ellanix;

import android.content.Context;
import android.widget.Toast;

final class BusyToastTask implements Runnable {
    final Context context;

    BusyToastTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtil.showToast(this.context, R.string.bq_sys_reties, Toast.LENGTH_LONG);
    }
}
