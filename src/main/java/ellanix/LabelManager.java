package ellanix;

import android.content.Context;

/**
 * Hands out the parts of the anti-spam engine, one of each per process, created on first use
 * with the application context:
 * - PhoneLabelManager: the labels of phone numbers (lookup, marking, custom labels);
 * - BlacklistManager: the black and white lists;
 * - LabelProvider: the blocked calls (count, unread ones, listeners);
 * - CallLogsManager: the stranger and blocked call logs;
 * - SmsInfoResolver: the blocked SMS (count, unread ones, listeners) and SMS checks;
 * - AchieveManager: the user's marking achievement;
 * - SpamDatabase: the stored spam SMS;
 * - LocationQuery: where a number belongs.
 * Several getters hand out the same part under the name its callers use.
 */
public class LabelManager {
    private static LabelManager instance;

    private PhoneLabelManager labelManager;
    private BlacklistManager blacklistManager;
    private LabelProvider provider;
    private CallLogsManager logsManager;
    private SmsInfoResolver smsResolver;
    private AchieveManager achieveManager;
    private SpamDatabase spamDatabase;
    private LocationQuery locationQuery;

    private LabelManager() {
    }

    public static synchronized LabelManager getInstance() {
        if (instance == null) {
            instance = new LabelManager();
        }
        return instance;
    }

    public synchronized PhoneLabelManager getLabelManager(Context context) {
        if (labelManager == null) {
            labelManager = new PhoneLabelManager(context.getApplicationContext());
        }
        return labelManager;
    }

    public PhoneLabelManager getLabelStore(Context context) {
        return getLabelManager(context);
    }

    public PhoneLabelManager getLabelQuery(Context context) {
        return getLabelManager(context);
    }

    public PhoneLabelManager getNumberStore(Context context) {
        return getLabelManager(context);
    }

    public synchronized BlacklistManager getBlacklistManager(Context context) {
        if (blacklistManager == null) {
            blacklistManager = new BlacklistManager(context.getApplicationContext());
        }
        return blacklistManager;
    }

    public BlacklistManager getBlockList(Context context) {
        return getBlacklistManager(context);
    }

    public synchronized LabelProvider getProvider(Context context) {
        if (provider == null) {
            provider = new LabelProvider(context.getApplicationContext());
        }
        return provider;
    }

    public synchronized CallLogsManager getLogsManager(Context context) {
        if (logsManager == null) {
            logsManager = new CallLogsManager(context.getApplicationContext());
        }
        return logsManager;
    }

    public CallLogsManager getCallStore(Context context) {
        return getLogsManager(context);
    }

    public synchronized SmsInfoResolver openResolver(Context context) {
        if (smsResolver == null) {
            smsResolver = new SmsInfoResolver(context.getApplicationContext());
        }
        return smsResolver;
    }

    public SmsInfoResolver getSmsStore(Context context) {
        return openResolver(context);
    }

    public SmsInfoResolver getRegistry(Context context) {
        return openResolver(context);
    }

    public synchronized AchieveManager getAchieveManager(Context context) {
        if (achieveManager == null) {
            achieveManager = new AchieveManager(context.getApplicationContext());
        }
        return achieveManager;
    }

    public synchronized SpamDatabase getSpamDatabase(Context context) {
        if (spamDatabase == null) {
            spamDatabase = new SpamDatabase(context.getApplicationContext());
        }
        return spamDatabase;
    }

    public synchronized LocationQuery getLocationQuery(Context context) {
        if (locationQuery == null) {
            locationQuery = new LocationQuery();
        }
        return locationQuery;
    }
}
