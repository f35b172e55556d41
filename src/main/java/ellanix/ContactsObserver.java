package ellanix;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

/**
 * Contacts changed: the spam lists reload, as the names they show may have changed.
 */
public class ContactsObserver extends ContentObserver {
    final CallStateService service;

    public ContactsObserver(CallStateService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        BroadcastHelper.sendInternalBroadcast(service, new Intent("com.daldato.optimizer.action.ANTISPAM_EVENT"));
    }
}
