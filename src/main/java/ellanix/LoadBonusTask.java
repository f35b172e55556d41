package ellanix;

import android.os.Message;

import com.daldato.optimizer.module.external.NewYearBonusActivity;

import java.util.List;

/**
 * Background load of stored bonuses. When the list is non-null, it waits 360 ms and then sends
 * what 1 with the first bonus to the activity's handler. A null list sends nothing.
 */
public class LoadBonusTask implements Runnable {
    final NewYearBonusActivity activity;

    public LoadBonusTask(NewYearBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List bonus = BonusStore.loadAll(activity);
        if (bonus != null) {
            Message msg = NewYearBonusActivity.getHandler(activity).obtainMessage();
            msg.what = 1;
            msg.obj = bonus.get(0);
            try {
                // An interrupted sleep is swallowed and the message is still sent.
                Thread.sleep(360);
            } catch (Exception e) {
            }
            NewYearBonusActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
