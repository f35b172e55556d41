package ellanix;

import android.content.Context;

/**
 * Keeps the network type in force when SMS arrive, for the anti-spam settings' scan statistics.
 */
public class SmsSessionTracker {
    private static SmsSessionTracker instance;

    private final Context context;

    private SmsSessionTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SmsSessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SmsSessionTracker(context);
        }
        return instance;
    }

    public void setNetworkType(int networkType) {
        AntiSpamSettings.getInstance(context).setScanNetworkType(networkType);
    }
}
