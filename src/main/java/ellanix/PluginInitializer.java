package ellanix;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Parcel;

import com.daldato.optimizer.commontools.ICommonToolsConfig;

/**
 * Set up by a plugin's Application with what the host lends it (ICommonToolsConfig). Notifications
 * go through the host when there is one, otherwise they are posted here.
 */
public class PluginInitializer {

    private static Context sContext;
    private static ICommonToolsConfig sConfig;

    public static synchronized void init(Context context, ICommonToolsConfig config) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sConfig = config;
    }

    /**
     * Hands the notification to the host as a parcel (the host recycles it), or, without a host,
     * posts it directly.
     */
    public static void showNotification(Context context, NotificationInfo info) {
        ICommonToolsConfig config;
        synchronized (PluginInitializer.class) {
            config = sConfig;
        }
        if (config != null) {
            Parcel parcel = Parcel.obtain();
            info.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            config.d1(parcel);
        } else {
            NotificationHelper.postNotification(context != null ? context : sContext, info);
        }
    }

    /** Posts a notification the caller has built, under its id. */
    public static void postNotification(NotificationEx notificationEx) {
        NotificationManager manager = (NotificationManager) (sContext != null ? sContext : AppContextHolder.getContext()).getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationEx.notificationId, notificationEx.notification);
    }
}
