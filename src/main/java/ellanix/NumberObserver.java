package ellanix;

import android.database.ContentObserver;
import android.os.Handler;

import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

/**
 * Number lists changed: the unread blocked-call notification is brought up to date.
 */
public class NumberObserver extends ContentObserver {
    final CallStateService service;

    public NumberObserver(CallStateService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        CallStateService.updateNotification(service, 0);
    }
}
