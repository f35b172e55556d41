/*
 * Builds a platform Notification.Builder from an existing Notification plus fields passed in
 * separately. The constructor copies timing, icon, content view, ticker, sound, vibration, lights,
 * defaults and the delete intent from the notification. It also turns the notification's flag bits
 * into the ongoing, alert-once, auto-cancel and full-screen priority settings, and takes
 * everything else from the parameters. The wrapped builder is then handed out directly or used to
 * build the final Notification.
 */
package ellanix;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationBuilderWrapper implements bd, be {
    private Notification.Builder builder;

    public NotificationBuilderWrapper(Context context, Notification n, CharSequence contentTitle,
            CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView,
            int number, PendingIntent contentIntent, PendingIntent fullScreenIntent,
            Bitmap largeIcon, int progressMax, int progress, boolean progressIndeterminate,
            boolean showWhen, boolean useChronometer, int priority, CharSequence subText,
            boolean localOnly, String category, ArrayList<String> people, Bundle extras, int color,
            int visibility, Notification publicVersion, String group, boolean groupSummary,
            String sortKey) {
        // Flags are tested bit by bit: flags with FLAG_AUTO_CANCEL set but not FLAG_ONGOING_EVENT
        // give auto-cancel true and ongoing false. The full-screen intent's high-priority argument
        // comes from FLAG_HIGH_PRIORITY.
        builder = new Notification.Builder(context)
                .setWhen(n.when)
                .setShowWhen(showWhen)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText, tickerView)
                .setSound(n.sound, n.audioStreamType)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(useChronometer)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate)
                .setLocalOnly(localOnly)
                .setExtras(extras)
                .setGroup(group)
                .setGroupSummary(groupSummary)
                .setSortKey(sortKey)
                .setCategory(category)
                .setColor(color)
                .setVisibility(visibility)
                .setPublicVersion(publicVersion);
        // people must not be null, or this loop throws NullPointerException; each entry is added
        // in list order.
        for (String person : people) {
            builder.addPerson(person);
        }
    }

    @Override
    public void a(cc extender) {
        bx.a(builder, extender);
    }

    @Override
    public Notification.Builder a() {
        // Returns the live builder, so changes made by the caller affect what b() builds later.
        return builder;
    }

    @Override
    public Notification b() {
        // Builds a new Notification from the builder's current state on each call.
        return builder.build();
    }
}
