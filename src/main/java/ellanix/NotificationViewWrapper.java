/*
 * Entry that forwards availability, content and click binding unchanged to a wrapped entry. This
 * lets PromoNotification handle its settings entry and its promo entry through one type.
 */
package ellanix;

import android.widget.RemoteViews;

class NotificationViewWrapper extends NotificationContentView {
    final PromoNotification owner;
    NotificationContentView delegate;

    NotificationViewWrapper(PromoNotification owner, NotificationContentView view) {
        this.owner = owner;
        this.delegate = view;
    }

    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }

    @Override
    public void addContent(RemoteViews views) {
        delegate.addContent(views);
    }

    @Override
    public void bindClicks(RemoteViews views) {
        delegate.bindClicks(views);
    }
}
