package ellanix;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.daldato.optimizer.CommonIntentService;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

/**
 * A system message pushed as a recommendation: a notification that, when tapped, has
 * CommonIntentService open the message's screen ("intent", an intent URI) or uninstall its
 * package ("pkg").
 */
public class SysMsgRecommendHandler {

    public static void handle(Context context, String content) throws JSONException {
        JSONObject o = new JSONObject(content);
        Intent action = new Intent(context, CommonIntentService.class);
        String pkg = o.optString("pkg", null);
        if (pkg != null) {
            action.setAction("com.daldato.optimizer.action.SYSMSG_UNINSTALL");
            action.putExtra("extra.pkg", pkg);
        } else {
            action.setAction("com.daldato.optimizer.action.SYSMSG_ACT");
            try {
                action.putExtra("extra.intent", Intent.parseUri(o.getString("intent"), 0));
            } catch (URISyntaxException e) {
                throw new JSONException("bad intent: " + e.getMessage());
            }
        }
        int id = o.optInt("id", 400);
        PendingIntent pi = PendingIntent.getService(context, id, action,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.xiaoman_logo)
                .setContentTitle(o.getString("title"))
                .setContentText(o.optString("content"))
                .setContentIntent(pi)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.getNotification());
    }
}
