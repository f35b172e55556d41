/*
 * Contract for one notification entry: whether it has something to show, how it fills the remote
 * views, and which click intents it binds.
 */
package ellanix;

import android.widget.RemoteViews;

public abstract class NotificationContentView {
    public abstract boolean isAvailable();

    public abstract void addContent(RemoteViews views);

    public abstract void bindClicks(RemoteViews views);
}
