package ellanix;

import android.database.ContentObserver;
import android.os.Handler;

import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

/**
 * SMS inbox changed: the unread blocked-SMS notification is brought up to date.
 */
public class SmsObserver extends ContentObserver {
    final CallStateService service;

    public SmsObserver(CallStateService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        CallStateService.updateNotification(service, 1);
    }
}
