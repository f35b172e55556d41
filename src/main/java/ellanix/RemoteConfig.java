package ellanix;

import android.content.Context;

/**
 * Reads entries of the cloud config (see AlarmHelper). sync waits for the recommend service, so it
 * must not be asked on the UI thread; otherwise what the service holds now is read.
 */
public class RemoteConfig {
    private static RemoteConfig instance;
    private final Context context;

    private RemoteConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RemoteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfig(context);
        }
        return instance;
    }

    /** The entry stored under key, or null. */
    public String getValue(boolean sync, String key) {
        return sync ? AlarmHelper.loadConfig(context, key) : AlarmHelper.readString(context, key);
    }

    /**
     * The search box's hint keywords entry (RecommendProvider.keySafeSearchBox), a JSON array of
     * {"keyword": ...}, or null.
     */
    public String getGuid(boolean sync) {
        return getValue(sync, RecommendProvider.keySafeSearchBox);
    }
}
