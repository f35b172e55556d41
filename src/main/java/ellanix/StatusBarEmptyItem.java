/*
 * Draws nothing and binds no click; a change in the state's iconLevel, the notification icon
 * resource, still makes refreshItems report a change and rebuild the notification, and
 * needsRefresh forces true on the first call.
 */
package ellanix;

import android.widget.RemoteViews;

class StatusBarEmptyItem extends NotificationContentView {
    final AbstractStatusBarNotifier owner;
    boolean needsRefresh = true;
    int lastCount;

    StatusBarEmptyItem(AbstractStatusBarNotifier statusBarNotifier) {
        owner = statusBarNotifier;
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        if (owner.statusBarInfo.iconLevel != lastCount
                || needsRefresh) {
            needsRefresh = false;
            lastCount = owner.statusBarInfo.iconLevel;
            result = true;
        }
        return result;
    }

    @Override
    public void addContent(RemoteViews views) {}

    @Override
    public void bindClicks(RemoteViews views) {}
}
