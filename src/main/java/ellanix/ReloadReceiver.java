package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asks its StrangerLogsFragment to scheduleRefresh on every broadcast received, ignoring the
 * intent's action and extras, so any registered broadcast triggers it.
 */
class ReloadReceiver extends BroadcastReceiver {
    final StrangerLogsFragment this$0;

    ReloadReceiver(StrangerLogsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.this$0.scheduleRefresh();
    }
}
