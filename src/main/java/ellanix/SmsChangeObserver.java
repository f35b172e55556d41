package ellanix;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observes SMS changes and schedules the SMS query runnable
 * with a small delay.
 */
final class SmsChangeObserver extends ContentObserver {
    final Handler handler;

    SmsChangeObserver(Handler handler, Handler handler2) {
        super(handler);
        this.handler = handler2;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (BillInfoHelper.sentCount >= BillInfoHelper.successCount - BillInfoHelper.lastCount) {
            this.handler.removeCallbacks(BillSmsReceiver.queryTask);
            BillSmsReceiver.lastResult = "";
        }
        this.handler.postDelayed(BillSmsReceiver.queryTask, 200);
    }
}
