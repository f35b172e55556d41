/*
 * Notifier used below API 11. applyItem adds nothing to the base class and lacks the bindClicks
 * call that the API 11 builder makes. After the base class creates the remote views, the
 * flashlight area is removed from the layout with GONE.
 */
package ellanix;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

public class LegacyNotificationBuilder extends AbstractStatusBarNotifier {

    public LegacyNotificationBuilder(Context context, NotificationState info) {
        super(context, info);
    }

    @Override
    protected void applyItem(NotificationContentView item, RemoteViews views) {
        super.applyItem(item, views);
    }

    @Override
    public void createRemoteViews() {
        super.createRemoteViews();
        remoteViews.setViewVisibility(R.id.flashlight, View.GONE);
    }
}
