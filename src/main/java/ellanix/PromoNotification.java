/*
 * Notifier that adds an expanded layout. createRemoteViews decides whether the fl_p slot holds the
 * settings-more entry or a promo. refreshItems applies that entry to a clone of the base views,
 * and buildNotification installs the clone as bigContentView at maximum priority. lastPromoTime is
 * static, so the two-hour window outlives builder instances.
 */
package ellanix;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Collection;

@TargetApi(16)
public class PromoNotification extends HoneycombNotificationBuilder {
    private static long lastPromoTime = 0;
    PromoInfo promo;
    /**
     * While true, refreshItems shows the settings-more entry and createRemoteViews skips reloading
     * a promo.
     */
    boolean promoEnabled = false;
    private RemoteViews remoteViews2;

    public PromoNotification(Context context, NotificationState info) {
        super(context, info);
    }

    @Override
    public void createRemoteViews() {
        super.createRemoteViews();

        // A pending reset consumes its flag and restarts the two-hour window from now.
        if (SettingsHelper.isMoreEntryReset(context)) {
            promoEnabled = false;
            SettingsHelper.setMoreEntryReset(context, false);
            lastPromoTime = System.currentTimeMillis();
        }

        if (!SettingsHelper.isMoreEntryEnabled(context)) {
            promoEnabled = false;
        }

        // Past two hours after lastPromoTime the settings entry is dropped. While lastPromoTime is
        // still 0 this holds at once, since any current time exceeds 7,200,000 ms.
        if (System.currentTimeMillis() > 2 * 60 * 60 * 1000 + lastPromoTime) {
            promoEnabled = false;
        }

        if (!promoEnabled) {
            promo = null;

            if (SettingsHelper.isPromoEnabled(context)) {
                String json = StatusBarHelper.getStatusBarInfo(context, 3);
                // A promo is kept only when JSON is stored for slot 3, the pull flag for 3 is set,
                // and the promo parses, validates and has its image cached.
                if (!TextUtils.isEmpty(json) && PackageLauncher.getStatusBarPullNewItem(context, 3)) {
                    PromoInfo promoInfo = PromoInfo.parse2(json, context);
                    if (promoInfo != null && promoInfo.isValid() && promoInfo.loadImages()) {
                        promo = promoInfo;
                    }
                }
            }
        }
    }

    @Override
    public boolean refreshItems() {
        boolean needRebuild = super.refreshItems();
        NotificationViewWrapper promoItem = null;
        if (promoEnabled) {
            promoItem = new NotificationViewWrapper(this, new SettingsMoreView(this));
        } else if (promo != null) {
            promoItem = new NotificationViewWrapper(this, new PromoContentView(this));
        }
        boolean hasPromo = promoItem != null && promoItem.isAvailable();

        // When the base class reports no rebuild but a promo is shown, the base items are applied
        // again so remoteViews holds their content before it is cloned.
        if (!needRebuild && hasPromo) {
            for (NotificationContentView item : (Collection<NotificationContentView>) items.values()) {
                applyItem(item, remoteViews);
            }
        }

        // The clone copies the collapsed views with fl_p emptied, so the promo or settings entry
        // lands only in the expanded layout.
        remoteViews2 = remoteViews.clone();
        remoteViews2.removeAllViews(R.id.fl_p);
        if (hasPromo) {
            applyItem(promoItem, remoteViews2);
        }

        return needRebuild || hasPromo;
    }

    @Override
    public Notification buildNotification() {
        Notification notification = super.buildNotification();
        if (notification == null) return null;
        notification.priority = Notification.PRIORITY_MAX;
        notification.bigContentView = remoteViews2;

        applyTheme(context, remoteViews2, theme);
        return notification;
    }
}
