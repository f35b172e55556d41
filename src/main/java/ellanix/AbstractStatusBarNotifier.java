/*
 * Builds the ongoing status-bar notification from a NotificationState snapshot and a set of
 * content items. The constructor picks the theme and text colour, then registers one item per
 * class in items. buildNotification makes a fresh RemoteViews and asks every item whether its data
 * changed. Only when one did does it let every item draw into the views, set ticker, click target
 * and flags, and apply the theme. Items draw through the colour helpers at the bottom, and the
 * context passed in must implement StatusBarHost.
 */
package ellanix;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.antispam.AntiSpamActivity;

import java.util.HashMap;
import java.util.Iterator;

public abstract class AbstractStatusBarNotifier {
    /**
     * Shared snapshot read by every item; the anti-spam item also writes its lastCalls and
     * lastSmses during refreshItems.
     */
    protected NotificationState statusBarInfo;
    protected Context context;
    /**
     * Keyed by item class, so each class has at most one item and a second put for the same class
     * replaces the first.
     */
    protected HashMap items = new HashMap();
    protected RemoteViews remoteViews;
    /**
     * One map shared by the click intents of several items; items add keys to it, so each intent
     * built from it carries whatever was last written.
     */
    protected HashMap intentExtras = null;
    /**
     * Extras for AntiSpamActivity, used by buildNotification's content intent and written by the
     * anti-spam item's click binding.
     */
    protected HashMap activityExtras;
    protected int theme = 1;
    int textColor;
    /**
     * Static, so the flag is shared by every notifier instance; it is set when blocked calls or
     * SMS rise and cleared once the stats report is sent.
     */
    private static boolean reportPending;
    ForegroundColorSpan colorSpan;
    int layoutId;
    CharSequence tickerText;

    public AbstractStatusBarNotifier(Context ctx, NotificationState curInfo) {
        context = ctx;
        statusBarInfo = curInfo;
        // The theme must be read before resolveTextColor, which switches on it; colorSpan then
        // captures that colour for setColoredText.
        theme = SettingsHelper.getStatusBarTheme(context);
        layoutId = R.layout.status_bar_simple;
        textColor = resolveTextColor();
        colorSpan = new ForegroundColorSpan(textColor);
        // The field initialiser has already set intentExtras to null, so this branch always runs
        // and the map starts with statusbar_report set to 11.
        if (intentExtras == null) {
            intentExtras = new HashMap();
            intentExtras.put("statusbar_report", 11);
        }
        if (activityExtras == null) {
            activityExtras = new HashMap();
        }
        // Runs last because each item constructor reads owner.context and keeps a reference to
        // this notifier.
        registerItems();
    }

    public NotificationState getStatusBarInfo() {
        return statusBarInfo;
    }

    /**
     * @return true if items in remote view have changed.
     */
    public boolean refreshItems() {
        boolean changed = false;
        Iterator<NotificationContentView> iter = items.values().iterator();
        while (iter.hasNext()) {
            NotificationContentView item = iter.next();
            // isAvailable sits left of || so it runs for every item on each call; with the
            // operands swapped, items after the first change would be skipped and keep stale
            // snapshots.
            changed = (item.isAvailable() || changed);
        }
        // If any item changed, all items redraw, because remoteViews was created fresh for this
        // build and holds nothing from the previous one.
        if (changed) {
            iter = items.values().iterator();
            while (iter.hasNext()) {
                NotificationContentView item = iter.next();
                applyItem(item, remoteViews);
            }
        }
        return changed;
    }

    /**
     * Hook for subclasses to change how a single item is written into the views.
     */
    protected void applyItem(NotificationContentView item, RemoteViews views) {
        item.addContent(views);
    }

    public void createRemoteViews() {
        // A new RemoteViews per build, so each build starts from the bare layout and must be fully
        // refilled by the items.
        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
    }

    public void registerItems() {
        items.put(StatusBarMessageItem.class, new StatusBarMessageItem(this));
        items.put(StatusBarAccountItem.class, new StatusBarAccountItem(this));
        items.put(StatusBarSpaceItem.class, new StatusBarSpaceItem(this));
        items.put(StatusBarAntiSpamItem.class, new StatusBarAntiSpamItem(this));
        items.put(StatusBarEmptyItem.class, new StatusBarEmptyItem(this));
    }

    /**
     * @return The built notification, or null if nothing changed and no need to update.
     */
    public Notification buildNotification() {
        Notification notification = null;
        // createRemoteViews must come first because refreshItems writes into remoteViews; a null
        // return when nothing changed lets the caller skip posting.
        createRemoteViews();
        boolean updateView = refreshItems();
        if (updateView) {
            // Throws ClassCastException unless the context implements StatusBarHost.
            StatusBarHost host = (StatusBarHost) context;
            String message = null;
            // A banner message is built only for a rise since the last build and only while the
            // host is not expanded; calls take precedence over SMS. Example: calls 3, lastCalls 1
            // and not expanded give the blocked-call text with 3. On the first build the anti-spam
            // item has set lastCalls to Integer.MAX_VALUE, so 3 minus it is negative and no banner
            // appears.
            if (statusBarInfo.calls - statusBarInfo.lastCalls > 0 && !host.isExpanded()) {
                message = context.getString(R.string.notification_banner_new_blocked_call,
                        statusBarInfo.calls);
            } else if (statusBarInfo.smses - statusBarInfo.lastSmses > 0 && !host.isExpanded()) {
                message = context.getString(R.string.notification_banner_new_blocked_sms,
                        statusBarInfo.smses);
            }
            // Unlike the banner check, this ignores the expanded state: any rise marks a pending
            // report and collapses the host.
            if (statusBarInfo.calls > statusBarInfo.lastCalls
                    || statusBarInfo.smses > statusBarInfo.lastSmses) {
                reportPending = true;
                host.setExpanded(false);
            }
            // Reset after the comparisons so the next build measures only newer blocked items.
            statusBarInfo.lastSmses = statusBarInfo.smses;
            statusBarInfo.lastCalls = statusBarInfo.calls;
            // Ticker text appears only when block notifications are enabled and a banner message
            // was built.
            if (DeviceUtil.isBlockNotifyEnabled(context) && !TextUtils.isEmpty(message)) {
                tickerText = message;
            } else {
                tickerText = null;
            }
            CharSequence contentText = message;

            PendingIntent contentIntent;
            // Any blocked call or SMS sends a tap to AntiSpamActivity with activityExtras;
            // otherwise the tap opens the main activity with no extras.
            if (statusBarInfo.smses > 0 || statusBarInfo.calls > 0) {
                contentIntent = StatusBarHelper.getActivityPendingIntent(
                        context, AntiSpamActivity.class, null, activityExtras);
            } else {
                contentIntent = StatusBarHelper.getActivityPendingIntent(
                        context, StoragePaths.mainActivity, null, null);
            }
            notification = new Notification();
            // iconLevel holds a drawable resource id chosen by StatusBarHelper.fillIconAndAction.
            notification.icon = statusBarInfo.iconLevel;
            // No-clear plus ongoing keeps the notification from being cleared or swiped away.
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            notification.contentIntent = contentIntent;
            notification.contentView = remoteViews;
            notification.tickerText = tickerText;
            notification.when = System.currentTimeMillis();
            // The report is sent once in this build and the flag cleared, so it is not repeated on
            // later builds until a new rise.
            if (reportPending) {
                StatsReporter.getInstance(context).reportEvent("", "", 1);
                StatsReporter.getInstance(context).report(5);
                reportPending = false;
            }
            // Applied last so the theme's background settings land on views the items have already
            // filled.
            applyTheme(context, remoteViews, theme);
        }
        return notification;
    }

    /**
     * Theme 6 picks dark text when the status bar is judged light (always so on SDK above 20),
     * otherwise light text; theme 2 uses the classic colour; every other theme uses the light text
     * colour.
     */
    int resolveTextColor() {
        int color;
        switch (theme) {
        case 6:
            boolean isLight = StatusBarTextColorUtil.isLightStatusBar(context, false);
            color = isLight ? context.getResources().getColor(R.color.status_bar_theme_custom_text_dark)
                    : context.getResources().getColor(R.color.status_bar_theme_custom_text_light);
            break;
        case 2:
            color = context.getResources().getColor(R.color.status_bar_theme_classic_text);
            break;
        default:
            color = context.getResources().getColor(R.color.status_bar_theme_custom_text_light);
            break;
        }
        return color;
    }

    protected void applyTheme(Context context, RemoteViews views,
            int theme) {
        // Clears any container background first; only theme 6 on SDK above 20 sets one again.
        // Theme values outside 1 to 6 stop after this reset.
        views.setInt(R.id.inflated_status_bar_content, "setBackgroundResource", 0);
        switch (theme) {
            case 1:
                views.setImageViewResource(R.id.notificationbg, R.drawable.dx_500_status_bar_bg);
                views.setImageViewResource(R.id.notificationbg, R.color.status_bar_theme_custom_text_dark);
                views.setImageViewResource(R.id.theme_dx_text, R.color.status_bar_theme_custom_dx_text);
                break;
            case 2:
                views.setImageViewResource(R.id.notificationbg, R.color.status_bar_theme_custom_text_light);
                views.setImageViewResource(R.id.theme_dx_text, R.color.status_bar_theme_classic_dx_text);
                break;
            case 3:
                views.setImageViewResource(R.id.notificationbg, R.color.status_bar_theme_red_text);
                views.setImageViewResource(R.id.theme_dx_text, R.color.status_bar_theme_dx_text_theme_red);
                break;
            case 4:
                views.setImageViewResource(R.id.notificationbg, R.color.status_bar_theme_yellow_text);
                views.setImageViewResource(R.id.theme_dx_text, R.color.status_bar_theme_dx_text_theme_yellow);
                break;
            case 5:
                views.setImageViewResource(R.id.notificationbg, R.color.status_bar_theme_blue_text);
                views.setImageViewResource(R.id.theme_dx_text, R.color.status_bar_theme_dx_text_theme_blue);
                break;
            case 6:
                // Above SDK 20 the image view is emptied and the background goes on the content
                // container instead; at 20 or below the image view draws it.
                if (StatusBarTextColorUtil.sdkVersion > 20) {
                    views.setImageViewBitmap(R.id.notificationbg, null);
                    views.setInt(R.id.inflated_status_bar_content, "setBackgroundResource", R.drawable.status_bar_theme_custom_bg_sdkgt20);
                } else {
                    views.setImageViewResource(R.id.notificationbg, R.drawable.status_bar_theme_custom_bg_sdkle20);
                }
                views.setImageViewResource(R.id.theme_dx_text, R.color.status_bar_theme_dx_text);
                break;
        }
    }

    /**
     * A null array is skipped and an empty one changes nothing; each listed view gets textColor as
     * a colour filter.
     */
    void setIconsColorFilter(RemoteViews views, int[] iconViewIds) {
        if (iconViewIds != null) {
            for (int viewId : iconViewIds) {
                views.setInt(viewId, "setColorFilter", textColor);
            }
        }
    }

    /**
     * Same as setIconsColorFilter but with the fixed gray colour instead of textColor.
     */
    void setIconsGrayFilter(RemoteViews views, int[] iconViewIds) {
        if (iconViewIds != null) {
            for (int viewId : iconViewIds) {
                views.setInt(viewId, "setColorFilter", context.getResources().getColor(R.color.status_bar_theme_custom_text_gray));
            }
        }
    }

    /**
     * Colours the whole string with the shared colorSpan; text must not be null since its length
     * is read.
     */
    void setColoredText(RemoteViews views, int textViewId, String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        views.setTextViewText(textViewId, spannableString);
    }

    /**
     * Builds a new gray span on each call rather than sharing one.
     */
    void setGrayText(RemoteViews views, int textViewId, String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.status_bar_theme_custom_text_gray)), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        views.setTextViewText(textViewId, spannableString);
    }
}
