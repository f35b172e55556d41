package ellanix;

import android.content.ComponentName;
import android.os.IInterface;
import android.os.RemoteException;
import android.widget.RemoteViews;

/**
 * A widget host connected to this app (another app drawing the app's widgets), reached through
 * its binder. Its widget ids carry the host id in their top bits.
 */
public interface WidgetHandler extends IInterface {
    int getHostId() throws RemoteException;

    int[] getAppWidgetIds(ComponentName provider);

    void updateAppWidget(int[] appWidgetIds, RemoteViews views);

    void updateAllAppWidgets(ComponentName provider, RemoteViews views);
}
