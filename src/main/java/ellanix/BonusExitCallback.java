package ellanix;

import android.view.View;

import com.daldato.optimizer.module.external.NewYearBonusActivity;

/**
 * "Stay here" in the leave dialog of the bonus screen: the screen goes on with its points.
 */
public class BonusExitCallback implements View.OnClickListener {
    final NewYearBonusActivity activity;

    public BonusExitCallback(NewYearBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.getInstance(activity).reportEvent("bonus_ctg", "bonus_stay", 1);
    }
}
