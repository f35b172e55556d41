/*
 * Shows the state's messageCount as a badge with a label, redrawn only when the count changes or
 * on first use. Taps go to the message box when messages exist and to the main activity otherwise.
 */
package ellanix;

import android.view.View;
import android.widget.RemoteViews;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.messagebox.ui.activity.MessageBoxActivity;

class StatusBarMessageItem extends NotificationContentView {

    final AbstractStatusBarNotifier owner;

    int unreadCount = 0;

    boolean needsRefresh = true;

    String messageLabel;

    StatusBarMessageItem(AbstractStatusBarNotifier statusBarNotifier) {
        owner = statusBarNotifier;
        messageLabel = owner.context.getString(R.string.notification_banner_message_count_text);
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        if (unreadCount != owner.statusBarInfo.messageCount || needsRefresh) {
            // Event nnatr is reported only when the count moves from zero to above zero.
            if (unreadCount == 0 && owner.statusBarInfo.messageCount > 0) {
                StatsReporter.getInstance(owner.context).reportEvent("new_notify",
                        "nnatr", 1);
            }
            unreadCount = owner.statusBarInfo.messageCount;
            needsRefresh = false;
            result = true;
        }
        return result;
    }

    @Override
    public void addContent(RemoteViews views) {
        if (unreadCount > 0) {
            // Counts above 9 show as 9+, so 12 becomes 9+; a zero count hides the badge entirely.
            String text = unreadCount > 9 ? "9+" : String.valueOf(unreadCount);
            views.setViewVisibility(R.id.messages_container, View.VISIBLE);
            views.setTextViewText(R.id.messages_container, text);
        } else {
            views.setViewVisibility(R.id.messages_container, View.GONE);
        }
        owner.setColoredText(views, R.id.messages_label, messageLabel);
    }

    @Override
    public void bindClicks(RemoteViews views) {
        // The main-activity branch passes action ICON_LAYOUT and the owner's shared intentExtras,
        // which hold statusbar_report and any key the account item added.
        if (unreadCount > 0) {
            // goto message box activity
            views.setOnClickPendingIntent(R.id.messages_item, StatusBarHelper
                    .getActivityPendingIntent(owner.context, MessageBoxActivity.class, null, null));
        } else {
            // goto main activity
            views.setOnClickPendingIntent(R.id.messages_item, StatusBarHelper
                    .getActivityPendingIntent(owner.context, StoragePaths.mainActivity, "ICON_LAYOUT",
                            owner.intentExtras));
        }
    }
}
