/*
 * Notification entry for the fl_p slot, shown while the owner's promoEnabled flag is set. It
 * inflates the settings bar and tints its setting and skin icons. It also colors the more label
 * and, when tapped, opens ICommandActivity with command code 256.
 */
package ellanix;

import android.widget.RemoteViews;

import com.daldato.optimizer.base.ICommandActivity;

import java.util.HashMap;

class SettingsMoreView extends NotificationContentView {
    final PromoNotification owner;
    String title;

    SettingsMoreView(PromoNotification owner) {
        this.owner = owner;
        title = owner.context.getString(R.string.notification_more);
    }

    @Override
    public boolean isAvailable() {
        return owner.promoEnabled;
    }

    @Override
    public void addContent(RemoteViews views) {
        RemoteViews items = new RemoteViews(owner.context.getPackageName(), R.layout.notification_settings_bar_item);
        views.addView(R.id.fl_p, items);

        owner.setIconsColorFilter(views, new int[]{R.id.more_icon_status_bar_setting,
                R.id.more_icon_status_bar_skin});

        owner.setColoredText(views, R.id.more, title);
    }

    @Override
    public void bindClicks(RemoteViews views) {
        HashMap<String, Integer> extras = new HashMap<String, Integer>();
        extras.put("Icommand_extra", 256);
        // Only the fl_more area is bound, not the whole fl_p slot.
        views.setOnClickPendingIntent(R.id.fl_more, StatusBarHelper.getActivityPendingIntent(owner.context, ICommandActivity.class, "settting_more", extras));
    }
}
