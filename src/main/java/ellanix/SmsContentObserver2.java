/*
 * On any change to the SMS store, posts the shared smsCheckTask to the post handler 200 ms later;
 * onChange itself reads nothing.
 */
package ellanix;

import android.database.ContentObserver;
import android.os.Handler;

final class SmsContentObserver2 extends ContentObserver {
    final Handler handler;

    SmsContentObserver2(Handler observerHandler, Handler postHandler) {
        super(observerHandler);
        this.handler = postHandler;
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.handler.postDelayed(BusinessSmsReceiver.smsCheckTask, 200L);
    }
}
