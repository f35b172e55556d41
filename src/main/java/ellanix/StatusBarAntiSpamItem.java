/*
 * Shows the counts of blocked calls and SMS from the owner's state and opens AntiSpamActivity when
 * tapped. isAvailable compares the current counts with its last seen pair. On a change it hands
 * the old pair to the state as lastCalls and lastSmses, which buildNotification then uses to
 * detect new blocked items.
 */
package ellanix;

import android.widget.RemoteViews;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.antispam.AntiSpamActivity;

class StatusBarAntiSpamItem extends NotificationContentView {
    final AbstractStatusBarNotifier owner;

    /**
     * Starts at Integer.MAX_VALUE so the first check differs from real counts and reports a
     * change, and so the zero-to-positive rule below cannot fire on that first pass.
     */
    int prevInterceptCount = Integer.MAX_VALUE;

    int prevMissedCount = Integer.MAX_VALUE;

    String labelText;

    StatusBarAntiSpamItem(AbstractStatusBarNotifier statusBarNotifier) {
        owner = statusBarNotifier;
        this.labelText = owner.context.getString(R.string.notification_banner_blocked_text);
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        if (owner.statusBarInfo.calls != prevInterceptCount
                || owner.statusBarInfo.smses != prevMissedCount) {
            // A new-notification event is reported only when a count goes from exactly zero to
            // above zero.
            if (prevInterceptCount == 0 && owner.statusBarInfo.calls > 0
                    || prevMissedCount == 0 && owner.statusBarInfo.smses > 0) {
                StatsReporter.getInstance(owner.context).reportEvent("new_notify", "", 1);
            }
            // The previous counts must be written before being overwritten, since
            // buildNotification compares against them after refreshItems. Example: counts 2 then 5
            // leave lastCalls 2 and calls 5, a rise of 3.
            owner.statusBarInfo.lastCalls = prevInterceptCount;
            owner.statusBarInfo.lastSmses = prevMissedCount;
            prevInterceptCount = owner.statusBarInfo.calls;
            prevMissedCount = owner.statusBarInfo.smses;
            result = true;
        }
        return result;
    }

    @Override
    public void addContent(RemoteViews views) {
        views.setImageViewResource(R.id.missed_calls_icon, R.drawable.status_bar_ing_sms_normal_1);
        views.setImageViewResource(R.id.intercepted_calls_icon,
                R.drawable.status_bar_ing_call_normal_1);
        // Counts above 99 show as 99+; a positive count is drawn in gray with a gray icon, a zero
        // count in the theme colour.
        if (prevMissedCount > 0) {
            owner.setGrayText(
                    views,
                    R.id.missed_calls_text,
                    prevMissedCount > 99 ? "99+" : ""
                            + prevMissedCount);

            owner.setIconsGrayFilter(views, new int[]{R.id.missed_calls_icon});
        } else {
            owner.setColoredText(views, R.id.missed_calls_text,
                    prevMissedCount > 99 ? "99+" : "" + prevMissedCount);
            owner.setIconsColorFilter(views, new int[]{R.id.missed_calls_icon});
        }

        if (prevInterceptCount > 0) {
            owner.setGrayText(
                    views,
                    R.id.intercepted_calls_text,
                    prevInterceptCount > 99 ? "99+" : ""
                            + prevInterceptCount);
            owner.setIconsGrayFilter(views, new int[]{R.id.intercepted_calls_icon});
        } else {
            owner.setColoredText(views, R.id.intercepted_calls_text,
                    prevInterceptCount > 99 ? "99+" : "" + prevInterceptCount);
            owner.setIconsColorFilter(views, new int[]{R.id.intercepted_calls_icon});
        }

        owner.setColoredText(views, R.id.antispam_label, labelText);
    }

    @Override
    public void bindClicks(RemoteViews view) {
        int target = 0;
        // Tab 1 is chosen only when there are no intercepted calls but some missed ones, otherwise
        // tab 0. The value goes into the owner's activityExtras, shared with buildNotification's
        // content intent.
        if (prevInterceptCount == 0 && prevMissedCount > 0) {
            target = 1;
        }
        owner.activityExtras.put("tab", target);
        view.setOnClickPendingIntent(
                R.id.antispam_item,
                StatusBarHelper.getActivityPendingIntent(
                        owner.context,
                        AntiSpamActivity.class,
                        null,
                        owner.activityExtras));
    }
}
