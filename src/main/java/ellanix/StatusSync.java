package ellanix;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the anti-spam lists that message states changed, so they read their stores again.
 */
public class StatusSync {
    /** threadId -2: every conversation; notify: whether the user is told as well. */
    public static void start(Context context, long threadId, boolean notify) {
        Intent intent = new Intent(AntiSpamManager.ACTION_ANTISPAM_EVENT);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("notify", notify);
        BroadcastHelper.sendInternalBroadcast(context, intent);
    }
}
