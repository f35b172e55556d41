/*
 * Broadcast receiver bound to one StrangerAchieveActivity; any intent it receives marks the page
 * as needing refresh and then refreshes it at once.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.antispam.StrangerAchieveActivity;

/**
 * 收到广播后刷新页面
 */
public class StrangerAchieveReceiver extends BroadcastReceiver {

    final StrangerAchieveActivity activity;

    private StrangerAchieveReceiver(StrangerAchieveActivity activity) {
        this.activity = activity;
    }

    public StrangerAchieveReceiver(StrangerAchieveActivity activity, StrangerFinishListener tag) {
        this(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is set before refresh is called, so refresh runs with it already true.
        StrangerAchieveActivity.setNeedRefresh(activity, true);
        // 刷新
        StrangerAchieveActivity.refresh(activity);
    }
}
