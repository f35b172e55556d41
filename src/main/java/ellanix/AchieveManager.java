package ellanix;

import android.content.Context;

/**
 * Part of the anti-spam engine handed out by LabelManager: the user's marking achievement.
 */
public class AchieveManager {
    private final Context context;

    public AchieveManager(Context context) {
        this.context = context;
    }
}
