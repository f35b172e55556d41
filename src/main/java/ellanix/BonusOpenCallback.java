/*
 * Finishes the bonus-opening animation. It turns the shaking image back to rotation 0, shows the
 * activity's progress dialog with the opening message, and then asks the activity to refresh the
 * bonus. It reaches the activity's views and state through static accessors on
 * NewYearBonusActivity.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.external.NewYearBonusActivity;

public class BonusOpenCallback extends AnimatorListenerAdapter {
    final NewYearBonusActivity activity;

    public BonusOpenCallback(NewYearBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewAnimUtils.setRotation(NewYearBonusActivity.getShakeImage(activity), 0.0F);
        NewYearBonusActivity.getProgressDialog(activity).setMessage(activity.getString(R.string.bonus_opening));
        NewYearBonusActivity.getProgressDialog(activity).show();
        NewYearBonusActivity.refreshBonus(activity);
    }
}
