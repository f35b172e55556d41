/*
 * When the claims chart animation ends and the activity reports its data as loaded, stops the
 * chart view's animation, refreshes the summary and clears the loaded flag.
 */
package ellanix;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;

import com.daldato.optimizer.module.paysecurity.PaySecurityClaimsMainActivity;

public class ClaimsAnimListener extends AnimatorListenerAdapter {
    final PaySecurityClaimsMainActivity activity;

    public ClaimsAnimListener(PaySecurityClaimsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PaySecurityClaimsMainActivity.isLoaded(activity)) {
            PaySecurityClaimsMainActivity.getChartView(activity).animatedView.clearAnimation();
            PaySecurityClaimsMainActivity.updateSummary(activity);
            // Once the flag is cleared, later animation ends do nothing until the activity sets it
            // again.
            PaySecurityClaimsMainActivity.setLoaded(activity, false);
        }
    }
}
