package ellanix;

import android.graphics.Bitmap;

import com.daldato.optimizer.module.paysecurity.PaymentEnterActivity;

/**
 * Marks the protection screen as active and shows the stored background picture when one has been
 * saved since the screen loaded its own (message 15).
 */
public class PaymentEnterInitTask implements Runnable {
    private final PaymentEnterActivity activity;

    public PaymentEnterInitTask(PaymentEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PaySecurityPrefs.setEnterActivityActive(activity, true);
        Bitmap bitmap = SafeUrlLookup.loadBackgroundBitmap(activity);
        if (bitmap != null && bitmap != PaymentEnterActivity.getBackgroundBitmap(activity)) {
            PaymentEnterActivity.setBackgroundBitmap(activity, bitmap);
            PaymentEnterActivity.getUiHandler(activity).sendEmptyMessage(15);
        }
    }
}
