package ellanix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

/**
 * The call service's main-thread messages; 3: remind of unread blocked calls and SMS.
 */
public class CallStateHandler extends Handler {
    final CallStateService service;

    public CallStateHandler(CallStateService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            CallStateService.showUnreadNotification(service, 0);
        }
    }
}
