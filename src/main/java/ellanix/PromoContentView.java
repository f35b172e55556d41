/*
 * Notification entry that shows the owner's PromoInfo in the fl_p container. Type 1 inflates a
 * text layout with icon, title, summary and an optional button. Type 2 inflates an image layout
 * holding the big image. The entry is available only while the owner holds a promo, and every
 * click target it binds opens the intent from PromoInfo.createPendingIntent.
 */
package ellanix;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

class PromoContentView extends NotificationContentView {
    final PromoNotification owner;

    PromoContentView(PromoNotification owner) {
        this.owner = owner;
    }

    @Override
    public boolean isAvailable() {
        return owner.promo != null;
    }

    @Override
    public void addContent(RemoteViews views) {
        RemoteViews items = null;
        if (owner.promo.type == 1) {
            items = new RemoteViews(owner.context.getPackageName(), R.layout.notification_promo_overal_txt_layout);
        } else if (owner.promo.type == 2) {
            items = new RemoteViews(owner.context.getPackageName(), R.layout.notification_promo_overal_imag_layout);
        }
        views.addView(R.id.fl_p, items);

        // The new-notify stats event fires only while the report flag for item 3 is set. The flag
        // is cleared right after, so the event fires once until something sets it again.
        if (PackageLauncher.getStatusBarNewReportItem(owner.context, 3)) {
            StatsReporter.getInstance(owner.context).reportEvent("new_notify", "nnfa", 1);
            PackageLauncher.setStatusBarNewReportItem(owner.context, 3, false);
        }

        if (owner.promo.type == 1) {
            views.setImageViewBitmap(R.id.icon, owner.promo.smallIcon);
            views.setTextViewText(R.id.title, owner.promo.title);
            views.setTextViewText(R.id.summery, owner.promo.subTitle);
            // An empty or null button text hides the button rather than showing an empty one.
            if (!TextUtils.isEmpty(owner.promo.btnText)) {
                views.setTextViewText(R.id.btn, owner.promo.btnText);
            } else {
                views.setViewVisibility(R.id.btn, View.GONE);
            }
        } else if (owner.promo.type == 2) {
            views.setImageViewBitmap(R.id.imag, owner.promo.bigImage);
        }
    }


    @Override
    public void bindClicks(RemoteViews views) {
        if (owner.promo.type == 1) {
            // With a button, the button and the whole container share one PendingIntent. Without a
            // button, only the container is clickable.
            if (!TextUtils.isEmpty(owner.promo.btnText)) {
                PendingIntent clickIntent = owner.promo.createPendingIntent();
                views.setOnClickPendingIntent(R.id.btn, clickIntent);
                views.setOnClickPendingIntent(R.id.fl_p, clickIntent);
            } else {
                views.setOnClickPendingIntent(R.id.fl_p,
                        owner.promo.createPendingIntent());
            }
        } else if (owner.promo.type == 2) {
            views.setOnClickPendingIntent(R.id.fl_p,
                    owner.promo.createPendingIntent());
        }
    }
}
