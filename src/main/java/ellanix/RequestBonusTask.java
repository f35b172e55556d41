package ellanix;

import com.daldato.optimizer.module.external.NewYearBonusActivity;

/**
 * Background claim of the activity's current bonus, mapping the server code to a handler message.
 * Code 200 marks the bonus claimed and sends 2. Code 433 sends 5. Code 436 marks the bonus claimed
 * and sends 6. Any other code sends 4.
 */
public class RequestBonusTask implements Runnable {
    final NewYearBonusActivity activity;

    public RequestBonusTask(NewYearBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int result = BonusApi.claim(activity, NewYearBonusActivity.getBonus(activity));
        switch (result) {
            case 200:
                NewYearBonusActivity.claimBonus(activity);
                NewYearBonusActivity.getHandler(activity).sendEmptyMessage(2);
                break;
            case 433:
                NewYearBonusActivity.getHandler(activity).sendEmptyMessage(5);
                break;
            case 436:
                // Unlike 433, code 436 also marks the bonus claimed before its message is sent.
                NewYearBonusActivity.claimBonus(activity);
                NewYearBonusActivity.getHandler(activity).sendEmptyMessage(6);
                break;
            default:
                NewYearBonusActivity.getHandler(activity).sendEmptyMessage(4);
                break;
        }
    }
}
