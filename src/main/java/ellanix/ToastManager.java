package ellanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldato.optimizer.server.RecommendInfo;

/**
 * Shows the app's notices: posts notifications and shows the toasts that go with them. Each
 * wrapper is marked shown once it has been posted, so callers count only what the user got.
 */
public class ToastManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the wrapped notification and marks the wrapper shown.
     */
    public static void show(Context context, NotificationWrapper wrapper) {
        if (wrapper == null || wrapper.info == null) {
            return;
        }
        NotificationHelper.postNotification(context, wrapper.info);
        wrapper.shown = true;
    }

    public static void showNotification(Context context, NotificationWrapper wrapper) {
        show(context, wrapper);
    }

    /**
     * Posts the pair's notification (which keeps its actions) and shows the toast's text as a
     * short toast on the UI thread; marks the pair shown.
     */
    public static void show(Context context, ToastPair pair) {
        show(context, (NotificationWrapper) pair);
        if (pair == null || pair.toast == null) {
            return;
        }
        final CharSequence text = toastText(pair.toast);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showToast(Context context, ToastPair pair) {
        show(context, pair);
    }

    /**
     * Shows a pushed message (a "msg_push" recommend): a notification with the app's name as
     * title and the message's content as text, which opens the app when tapped.
     */
    public static void show(Context context, RecommendInfo recommend) {
        if (recommend == null || TextUtils.isEmpty(recommend.content)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = recommend.recommendId != null ? recommend.recommendId.hashCode() : recommend.content.hashCode();
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        CharSequence appName = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager());
        NotificationInfo info = NotificationHelper.buildNotificationInfo(id, recommend.content, appName,
                recommend.content, contentIntent, 0);
        info.autoCancel = true;
        NotificationHelper.postNotification(appContext, info);
    }

    private static CharSequence toastText(ToastItem item) {
        if (!TextUtils.isEmpty(item.message)) {
            return item.message;
        }
        if (!TextUtils.isEmpty(item.text)) {
            return item.text;
        }
        return item.content;
    }
}
