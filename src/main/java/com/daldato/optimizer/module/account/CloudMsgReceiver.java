/*
 * Receives cloud-message broadcasts and hands each one to CommonIntentService under the CLOUD_MSG
 * action, wrapped in the "extra_intent" extra. handleMessage unwraps that same extra and
 * dispatches on its "msg_order" value: score messages go to ScoreTaskManager, and task messages
 * claim a medal.
 */
package com.daldato.optimizer.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.CommonIntentService;

import ellanix.IntentExtrasReader;
import ellanix.MedalUtils;
import ellanix.ScoreTaskManager;

public class CloudMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, CommonIntentService.class);
        serviceIntent.putExtra("extra_intent", intent);
        serviceIntent.setAction("com.daldato.optimizer.action.CLOUD_MSG");
        context.startService(serviceIntent);
    }

    public static void handleMessage(Context context, Intent intent) {
        Intent msgIntent = (Intent) IntentExtrasReader.getParcelableExtra(intent, "extra_intent");
        String msgType = IntentExtrasReader.getStringExtra(msgIntent, "msg_order");
        if ("add_account_score".equals(msgType)) {
            ScoreTaskManager.getInstance(context).handleScoreIntent(msgIntent);
        } else if ("do_task".equals(msgType)) {
            // A missing task_id gives -1, which is still passed on to claimMedal.
            int taskId = IntentExtrasReader.getIntExtra(msgIntent, "task_id", -1);
            MedalUtils.claimMedal(context, taskId);
        }
    }
}
