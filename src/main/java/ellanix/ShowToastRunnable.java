/*
 * Shows the medal_not_available string as a long toast, using the application context;
 * MedalUtils.claimMedal posts it to the main looper.
 */
package ellanix;

import android.content.Context;
import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    final Context context;

    ShowToastRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtil.showToast(context.getApplicationContext(),
                context.getString(R.string.medal_not_available),
                Toast.LENGTH_LONG);
    }
}
