package ellanix;

import android.os.Message;

import com.daldato.optimizer.module.external.NewYearBonus;
import com.daldato.optimizer.module.external.NewYearBonusActivity;

/**
 * Background bonus fetch that turns the result into one message for the activity's handler. A
 * bonus with status 2 becomes what 1 and carries the bonus object. A bonus with any other status
 * becomes what 7. A null result becomes what 3.
 */
public class FetchBonusTask implements Runnable {
    final NewYearBonusActivity activity;

    public FetchBonusTask(NewYearBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NewYearBonus bonus = BonusApi.fetch(activity);
        // The message is obtained once before branching, so each path sends exactly one message.
        Message msg = NewYearBonusActivity.getHandler(activity).obtainMessage();
        if (bonus != null) {
            if (bonus.status == 2) {
                msg.what = 1;
                msg.obj = bonus;
            } else {
                msg.what = 7;
            }
        } else {
            msg.what = 3;
        }

        NewYearBonusActivity.getHandler(activity).sendMessage(msg);
    }
}
