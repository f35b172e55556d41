/*
 * Runnable that shows the bq_system_upgrade string as a long toast. processSmsResult posts it when
 * the reply matches the upgrade or billing patterns.
 */
package ellanix;

import android.content.Context;
import android.widget.Toast;

final class UpgradingToastTask implements Runnable {
    final Context context;

    UpgradingToastTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtil.showToast(this.context, R.string.bq_system_upgrade, Toast.LENGTH_LONG);
    }
}
