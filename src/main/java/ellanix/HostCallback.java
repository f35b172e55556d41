package ellanix;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/**
 * A service that draws this app's widgets in a launcher's widget host. Each intent it is started
 * with goes to one callback, with the connected host (null while no host is connected): the
 * widget update, delete and disable broadcasts, the host's connect notice, or any other action.
 * On create it binds the launchers' running widget servers unless they are bound already.
 */
public abstract class HostCallback extends Service {
    public static final String ACTION_HOST_CONNECTED = "com.daldato.dxwidget.action.HOST_CONNECTED";

    public void onCreate() {
        super.onCreate();
        if (!WidgetServerManager.getInstance().isInitialized()) {
            WidgetServerManager.getInstance().connectServers(getApplicationContext());
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        return START_NOT_STICKY;
    }

    protected void handleIntent(Intent intent) {
        WidgetHandler handler = getHost();
        String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            onWidgetsUpdated(intent, handler);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            onWidgetsDeleted(intent, handler);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            onWidgetsDisabled(intent, handler);
        } else if (ACTION_HOST_CONNECTED.equals(action)) {
            onHostConnected(intent, handler);
        } else {
            onCustomAction(intent, handler);
        }
    }

    /** The first connected widget host, or null. */
    protected WidgetHandler getHost() {
        List hosts = WidgetServerManager.getInstance().getWidgets();
        return hosts.isEmpty() ? null : (WidgetHandler) hosts.get(0);
    }

    public abstract void onWidgetsUpdated(Intent intent, WidgetHandler handler);

    public abstract void onWidgetsDeleted(Intent intent, WidgetHandler handler);

    public abstract void onWidgetsDisabled(Intent intent, WidgetHandler handler);

    public abstract void onHostConnected(Intent intent, WidgetHandler handler);

    public abstract void onCustomAction(Intent intent, WidgetHandler handler);
}
