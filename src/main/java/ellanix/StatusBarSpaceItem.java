/*
 * Shows a cleanup entry driven by the state's hasManyTrash and trashCleanLongTimeNoUse flags,
 * redrawn only when either changes or on first use. A dot appears for the long-unscanned case, and
 * the click opens SpaceClearActivity with a report_type telling which case applied.
 */
package ellanix;

import android.view.View;
import android.widget.RemoteViews;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.space.SpaceClearActivity;

import java.util.HashMap;

public class StatusBarSpaceItem extends NotificationContentView {

    final AbstractStatusBarNotifier owner;

    int[] labelViewIds = {R.id.space_label};

    int[] grayViewIds = {};

    /**
     * Both start true, so a first state with either flag already true raises no new-notification
     * event.
     */
    boolean hasJunkFiles = true, hasCacheFiles = true;

    boolean needsRefresh = true;

    String labelText;

    public StatusBarSpaceItem(AbstractStatusBarNotifier statusBarNotifier) {
        owner = statusBarNotifier;
        this.labelText = owner.context.getString(R.string.notification_banner_space_text);
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        if (owner.statusBarInfo.hasManyTrash != hasJunkFiles
                || owner.statusBarInfo.trashCleanLongTimeNoUse != hasCacheFiles || needsRefresh) {
            // An event is reported when either flag switches from false to true.
            if (!hasJunkFiles && owner.statusBarInfo.hasManyTrash ||
                    (!hasCacheFiles && owner.statusBarInfo.trashCleanLongTimeNoUse)) {
                StatsReporter.getInstance(owner.context).reportEvent("new_notify", "", 1);
            }
            hasJunkFiles = owner.statusBarInfo.hasManyTrash;
            hasCacheFiles = owner.statusBarInfo.trashCleanLongTimeNoUse;
            needsRefresh = false;
            result = true;
        }
        return result;
    }

    @Override
    public void addContent(RemoteViews views) {
        views.setImageViewResource(R.id.space_icon, R.drawable.status_bar_ing_clean_normal_1);
        long lastManualCleanTime = ScanHistoryUtil.getLastManualScanTime(owner.context);

        // The dot follows trashCleanLongTimeNoUse only; hasJunkFiles picks the gray or theme
        // filter, which with grayViewIds empty as initialised changes no view.
        if (hasCacheFiles) {
            views.setViewVisibility(R.id.space_dot, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.space_dot, View.GONE);
        }
        if (hasJunkFiles) {
            owner.setIconsGrayFilter(views, grayViewIds);
        } else {
            owner.setIconsColorFilter(views, grayViewIds);
        }
        owner.setColoredText(views, R.id.space_label, labelText);
    }

    @Override
    public void bindClicks(RemoteViews views) {
        HashMap<String, Integer> ints = new HashMap<String, Integer>();

        // report_type is 1 for much trash, 2 for an old scan, and absent when neither;
        // fillCleanState keeps both flags from being true at once.
        if (hasJunkFiles) {
            ints.put("report_type", 1);
        } else if (hasCacheFiles) {
            ints.put("report_type", 2);
        }

        views.setOnClickPendingIntent(R.id.space_container,
                StatusBarHelper.getActivityPendingIntent(owner.context,
                        SpaceClearActivity.class, null, ints));
    }
}
