package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

/**
 * Hears the end of a batch label query: the blocked calls are recounted and the unread notification updated.
 */
public class BatchQueryReceiver extends BroadcastReceiver {
    final CallStateService service;

    public BatchQueryReceiver(CallStateService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LabelManager.getInstance().getProvider(service).load();
        CallStateService.updateNotification(service, 0);
    }
}
