package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoActivity;

/**
 * Broadcast receiver for bill info update events.
 */
public class BillInfoUpdateReceiver extends BroadcastReceiver {
    final BillInfoActivity activity;

    public BillInfoUpdateReceiver(BillInfoActivity billInfoActivity) {
        this.activity = billInfoActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_HEADER".equals(action)) {
            String dyhf = IntentExtrasReader.getStringExtra(intent, "extra_dyhf");
            if (dyhf != null) {
                BillInfoHelper.provinceOverride = dyhf;
            }
            String hfye = IntentExtrasReader.getStringExtra(intent, "extra_hfye");
            if (hfye != null) {
                BillInfoHelper.operatorOverride = hfye;
            }
            BillInfoActivity.getHandler(this.activity).sendEmptyMessageDelayed(1, 200);
            return;
        }
        if ("com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_LAYOUT".equals(action)) {
            BillInfoActivity.getHandler(this.activity).sendEmptyMessageDelayed(2, 200);
            return;
        }
        if ("com.daldato.optimizer.action.ACTION_BILLINFO_MSG_QUERY_END".equals(action)) {
            BillInfoActivity.getHandler(this.activity).sendEmptyMessageDelayed(3, 200);
        }
    }
}
