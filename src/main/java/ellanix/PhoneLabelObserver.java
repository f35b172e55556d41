package ellanix;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

/**
 * SMS store changed: the spam lists reload, so restored or deleted messages show.
 */
public class PhoneLabelObserver extends ContentObserver {
    final CallStateService service;

    public PhoneLabelObserver(CallStateService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        BroadcastHelper.sendInternalBroadcast(service, new Intent("com.daldato.optimizer.action.ANTISPAM_EVENT"));
    }
}
