/*
 * Translates data-usage broadcasts into messages for NetFlowMainActivity's handler. Each message
 * carries the card index from extra.netflow.card (-1 when absent) as its obj. Message 3 covers
 * AC_CHANGED, SIM state, airplane mode and bill-info broadcasts, while messages 1 and 2 split the
 * correction-state results.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMainActivity;

public class NetFlowMainReceiver extends BroadcastReceiver
{
    final NetFlowMainActivity activity;

    public NetFlowMainReceiver(NetFlowMainActivity naactivity)
    {
        super();
        activity = naactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Nothing is posted once the activity is finishing.
        if(intent == null || activity.isFinishing())
            return;
        String action = intent.getAction();
        int simId = IntentExtrasReader.getIntExtra(intent, "extra.netflow.card", -1);
        if ("com.daldato.optimizer.action.AC_CHANGED".equals(action))
        {
            NetFlowMainActivity.getHandler(activity).obtainMessage(3, simId).sendToTarget();
        } else
        if ("com.daldato.optimizer.action.CORRECT_STATE_CHANGE".equals(action))
        {
            // A missing extra.data defaults to 303, which matches no branch, so no message is
            // sent.
            int correctType = IntentExtrasReader.getIntExtra(intent, "extra.data", 303);
            // Codes 101 and 301 map to message 1; codes 102 and 103 and the range 201 to 208
            // inclusive map to message 2; every other code is dropped.
            if(correctType == 101 || correctType == 301)
            {
                NetFlowMainActivity.getHandler(activity).obtainMessage(1, simId).sendToTarget();
            } else if(correctType == 102){
                NetFlowMainActivity.getHandler(activity).obtainMessage(2, simId).sendToTarget();
            } else if(correctType == 103){
                NetFlowMainActivity.getHandler(activity).obtainMessage(2, simId).sendToTarget();
            } else if(correctType >= 201 && correctType <= 208){
                NetFlowMainActivity.getHandler(activity).obtainMessage(2, simId).sendToTarget();
            }
        } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action) || "android.intent.action.AIRPLANE_MODE".equals(action) || "billguard_action_billinfo".equals(action))
        {
            NetFlowMainActivity.getHandler(activity).obtainMessage(3, simId).sendToTarget();
        }
    }
}
