package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the app's user kept in the "user_info" preference file.
 */
public class UserInfoManager {
    private static UserInfoManager instance;

    private final SharedPreferences prefs;
    private final Context context;

    private UserInfoManager(Context context) {
        this.context = context.getApplicationContext();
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

    /** Whether a user is signed in to the app's account. */
    public boolean isLoggedIn() {
        return AccountHelper.getInstance(context).isLoggedIn();
    }

    public void setSmsHandled(boolean handled) {
        prefs.edit().putBoolean("sms_handled", handled).apply();
    }
}
