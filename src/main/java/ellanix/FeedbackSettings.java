package ellanix;

import android.content.Context;

/**
 * Settings of the feedback client: how often it looks for new replies.
 */
class FeedbackSettings {
    private static FeedbackSettings instance;

    private FeedbackSettings() {
    }

    static synchronized FeedbackSettings getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackSettings();
        }
        return instance;
    }

    /** Six hours between two reply checks. */
    long getCheckInterval() {
        return 6 * 60 * 60 * 1000L;
    }
}
