/*
 * Opens SuperAccMainActivity once an accessibility-connected broadcast arrives that carries extra
 * "extra.from" equal to 2. The new activity gets the same from value and a superacc_open flag, and
 * its task is cleared first. After any broadcast with from 2 the receiver unregisters itself from
 * the application context, so it must have been registered there. Broadcasts with any other from
 * value are ignored and leave it registered.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;
import com.daldato.optimizer.module.taskman.TapCleanActivity;

public class AccessibilityConnectedReceiver extends BroadcastReceiver
{
    final TapCleanActivity activity;

    public AccessibilityConnectedReceiver(TapCleanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // With -1 as the default, a missing extra counts as a value other than 2, so the broadcast
        // is ignored.
        int from = IntentExtrasReader.getIntExtra(intent, "extra.from", -1);
        if (from != 2)
            return;
        String action = intent.getAction();
        if (action.equals("action.acc.accessibility.connected"))
        {
            Intent superAccIntent = new Intent(context, SuperAccMainActivity.class);
            superAccIntent.putExtra("extra.from", 2);
            superAccIntent.putExtra("extra.superacc_open", true);
            // FLAG_ACTIVITY_NEW_TASK is needed when starting from a receiver's
            // context.
            superAccIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TASK together with NEW_TASK empties the target's existing task before the
            // activity starts.
            superAccIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(superAccIntent);
        }
        context.getApplicationContext().unregisterReceiver(this);
    }
}
