package ellanix;

import android.view.View;

import com.daldato.optimizer.module.external.NewYearBonusActivity;

/**
 * "Leave" in the leave dialog of the bonus screen: the screen closes.
 */
public class BonusExitCallback implements View.OnClickListener {
    final NewYearBonusActivity activity;

    public BonusExitCallback(NewYearBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
