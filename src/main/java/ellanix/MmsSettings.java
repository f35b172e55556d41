package ellanix;

import android.content.Context;

/**
 * Preferences of the SMS module: whether the user has answered the prompt to use the app's SMS
 * inbox.
 */
public class MmsSettings {
    private static final String PREFS_NAME = "mms_settings";

    public static void setPromptHandled(Context context, boolean handled) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("prompt_handled", handled).apply();
    }
}
