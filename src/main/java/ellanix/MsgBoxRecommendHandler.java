package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.optimizer.server.RecommendInfo;

import java.util.List;

/**
 * Files "msgbox" recommendations into the message box: each message's content kept by its id,
 * with the time it arrived.
 */
public class MsgBoxRecommendHandler {
    private static MsgBoxRecommendHandler instance;
    private final SharedPreferences prefs;

    private MsgBoxRecommendHandler(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("msgbox", Context.MODE_PRIVATE);
    }

    public static synchronized MsgBoxRecommendHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MsgBoxRecommendHandler(context);
        }
        return instance;
    }

    public void handle(List<RecommendInfo> recommends) {
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (RecommendInfo info : recommends) {
            if (!prefs.contains("msg_" + info.recommendId)) {
                editor.putString("msg_" + info.recommendId, info.content);
                editor.putLong("time_" + info.recommendId, now);
            }
        }
        editor.apply();
    }
}
