package ellanix;

import android.content.Context;

/**
 * Part of the anti-spam engine handed out by LabelManager: the stranger and blocked call logs.
 */
public class CallLogsManager {
    private final Context context;

    public CallLogsManager(Context context) {
        this.context = context;
    }
}
