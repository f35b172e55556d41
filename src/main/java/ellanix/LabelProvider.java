package ellanix;

import android.content.Context;

/**
 * Part of the anti-spam engine handed out by LabelManager: the blocked calls (count, unread ones, listeners).
 */
public class LabelProvider {
    private final Context context;

    public LabelProvider(Context context) {
        this.context = context;
    }
}
