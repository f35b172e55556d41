/*
 * When the header animation ends, clears any view animation left on the activity's header layout,
 * hides the layout with GONE, and then shows the confirm dialog.
 */
package ellanix;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.view.View;

import com.daldato.optimizer.module.paysecurity.PaySecurityActivity;

public class PaySecurityAnimEndListener extends AnimatorListenerAdapter {
    final PaySecurityActivity activity;

    public PaySecurityAnimEndListener(PaySecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PaySecurityActivity.getHeaderLayout(activity).clearAnimation();
        PaySecurityActivity.getHeaderLayout(activity).setVisibility(View.GONE);
        PaySecurityActivity.showConfirmDialog(activity);
    }
}
