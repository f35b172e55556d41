/*
 * At the end of a hide animation, takes the sticky layout out of the layout and then shows the
 * result card.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class HideListViewAnimListener extends AnimatorListenerAdapter {
    final SuperAccMainActivity activity;

    public HideListViewAnimListener(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the layout stops taking up space before the result card
        // appears.
        SuperAccMainActivity.getStickyLayout(activity).setVisibility(View.GONE);
        SuperAccMainActivity.showResultCard(activity);
    }
}
