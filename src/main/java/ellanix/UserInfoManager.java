package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the app's user kept in the "user_info" preference file.
 */
public class UserInfoManager {
    private static UserInfoManager instance;

    private final SharedPreferences prefs;

    private UserInfoManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager(context);
        }
        return instance;
    }

    /** Whether this app has handled incoming SMS as the default SMS app. */
    public boolean isSmsHandled() {
        return prefs.getBoolean("sms_handled", false);
    }

    public void setSmsHandled(boolean handled) {
        prefs.edit().putBoolean("sms_handled", handled).apply();
    }
}
