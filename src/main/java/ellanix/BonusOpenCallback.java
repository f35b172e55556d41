package ellanix;

import com.daldato.optimizer.module.external.NewYearBonusActivity;

public class BonusOpenCallback extends hnh {
    final NewYearBonusActivity activity;

    public BonusOpenCallback(NewYearBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(hnf animation) {
        // Rotation is reset to 0 before the progress dialog shows and the bonus refreshes.
        ViewAnimUtils.setRotation(NewYearBonusActivity.getShakeImage(activity), 0.0F);
        NewYearBonusActivity.getProgressDialog(activity).setMessage(activity.getString(2131691755));
        NewYearBonusActivity.getProgressDialog(activity).show();
        NewYearBonusActivity.refreshBonus(activity);
    }
}
