package ellanix;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

/**
 * Call log changed: the spam lists reload, as the stranger calls come from it.
 */
public class CallLogObserver extends ContentObserver {
    final CallStateService service;

    public CallLogObserver(CallStateService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        BroadcastHelper.sendInternalBroadcast(service, new Intent("com.daldato.optimizer.action.ANTISPAM_EVENT"));
    }
}
