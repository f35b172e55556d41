package ellanix;

import android.content.Context;

/**
 * Part of the anti-spam engine handed out by LabelManager: the stored spam SMS.
 */
public class SpamDatabase {
    private final Context context;

    public SpamDatabase(Context context) {
        this.context = context;
    }
}
