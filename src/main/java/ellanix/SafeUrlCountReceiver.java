/*
 * Adds the safe-URL count carried by the notify broadcast to the claims activity's running total,
 * then shows the new total in its summary view. Null intents and other actions are ignored.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.paysecurity.PaySecurityClaimsMainActivity;

public class SafeUrlCountReceiver extends BroadcastReceiver {
    final PaySecurityClaimsMainActivity activity;

    public SafeUrlCountReceiver(PaySecurityClaimsMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果附带了统计信息，则展示出来
        if (intent != null && "com.daldato.optimizer.action.SAFEURL_NOTIFY_DATA".equals(intent.getAction())) {
            // 0 is passed as the default for an intent that lacks the count extra.
            long summary = IntentExtrasReader.getLongExtra(intent, "extra.safeurl_count", 0L);
            PaySecurityClaimsMainActivity.setTotalSize(activity, summary + PaySecurityClaimsMainActivity.getTotalSize(activity));
            PaySecurityClaimsMainActivity.getSummaryView(activity).setCount(PaySecurityClaimsMainActivity.getTotalSize(activity));
        }
    }
}
