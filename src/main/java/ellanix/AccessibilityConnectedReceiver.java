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
        int from = IntentExtrasReader.getIntExtra(intent, "extra.from", -1);
        // Only broadcasts with extra.from equal to 2 are handled. Others, including ones without
        // the extra (read as -1), keep the receiver registered.
        if (from != 2)
            return;
        String action = intent.getAction();
        if (action.equals("action.acc.accessibility.connected"))
        {
            Intent superAccIntent = new Intent(context, SuperAccMainActivity.class);
            superAccIntent.putExtra("extra.from", 2);
            superAccIntent.putExtra("extra.superacc_open", true);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when starting from a receiver's
            // context. 32768 is FLAG_ACTIVITY_CLEAR_TASK.
            superAccIntent.addFlags(268435456);
            superAccIntent.addFlags(32768);
            context.startActivity(superAccIntent);
        }
        // Reached for every from-2 broadcast, whatever its action, so the receiver handles one
        // such broadcast.
        context.getApplicationContext().unregisterReceiver(this);
    }
}
