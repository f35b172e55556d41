/*
 * Shows the state's memoryPercent with a label, redrawn only when memoryPercent or memoryOverLoad
 * changes, plus once on first use. Its click opens StatusBarAccActivity with the owner's shared
 * intentExtras.
 */
package ellanix;

import android.widget.RemoteViews;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarAccountItem extends NotificationContentView {
    final AbstractStatusBarNotifier owner;

    int[] countViewIds = {R.id.acc, R.id.acc_label};

    int[] grayViewIds = {};

    /**
     * Last seen memoryOverLoad; accountCount below holds the last seen memoryPercent.
     */
    boolean accountBound = false;

    int accountCount = 0;

    /**
     * Forces the first isAvailable call to report a change so the first build draws this item.
     */
    boolean needsRefresh = true;

    String accountLabel;

    public StatusBarAccountItem(AbstractStatusBarNotifier statusBarNotifier) {
        owner = statusBarNotifier;
        this.accountLabel = owner.context.getString(R.string.notification_banner_acc_text);
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        if (owner.statusBarInfo.memoryOverLoad != accountBound
                || owner.statusBarInfo.memoryPercent != accountCount
                || needsRefresh) {
            // A new-notification event is reported only when memoryOverLoad switches from false to
            // true.
            if (!accountBound && owner.statusBarInfo.memoryOverLoad) {
                StatsReporter.getInstance(this.owner.context)
                        .reportEvent("new_notify", "", 1);
            }
            accountBound = owner.statusBarInfo.memoryOverLoad;
            accountCount = owner.statusBarInfo.memoryPercent;
            needsRefresh = false;
            result = true;
        }
        return result;
    }

    @Override
    public void addContent(RemoteViews views) {
        views.setImageViewResource(R.id.acc_icon, R.drawable.status_bar_ing_acc_normal_1);
        // Overload draws the number in gray, otherwise in the theme colour; grayViewIds is empty
        // as initialised, so the filter calls change no view.
        if (accountBound) {
            owner.setGrayText(views, R.id.acc, String.valueOf(accountCount));
            owner.setIconsGrayFilter(views, grayViewIds);
        } else {
            owner.setColoredText(views, R.id.acc, String.valueOf(accountCount));
            owner.setIconsColorFilter(views, grayViewIds);
        }
        owner.setColoredText(views, R.id.acc_label, this.accountLabel);
    }

    @Override
    public void bindClicks(RemoteViews views) {
        // Writes into the owner's shared map, so the key also reaches any later intent built from
        // intentExtras, such as the message item's main-activity click.
        owner.intentExtras.put(
                "statusbar_report_acc",
                0);
        if (accountBound) {
            owner.intentExtras.put(
                    "statusbar_report_acc",
                    1);
        }
        views.setOnClickPendingIntent(R.id.acc_container, StatusBarHelper
                .getActivityPendingIntent(owner.context, StatusBarAccActivity.class, null,
                        owner.intentExtras));

    }
}
