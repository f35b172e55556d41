/*
 * When the preceding animation ends, starts the given AnimatorSet and slides out each visible list
 * row, passing its index. After a delay it posts ItemRevealRunnable, which refreshes the adapter
 * and plays the intro animation.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ItemRevealAnimListener extends AnimatorListenerAdapter {
    final SuperAccMainActivity activity;
    final AnimatorSet animatorSet;

    public ItemRevealAnimListener(SuperAccMainActivity activity, AnimatorSet animatorSet) {
        this.activity = activity;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animatorSet.start();

        int lastIndex = SuperAccMainActivity.getListView(activity).getLastVisiblePosition();
        for (int i = 0; i <= lastIndex; i++) {
            SuperAccMainActivity.slideOutRow(activity, SuperAccMainActivity.getListView(activity).getChildAt(i), i);
        }
        // The delay adds 80 ms per row index to a base of 320 ms: with lastIndex 4 it is 4*80+320
        // = 640 ms, so the refresh waits longer when more rows are sliding out.
        SuperAccMainActivity.getHandler(activity).postDelayed(new ItemRevealRunnable(this), (lastIndex * 80) + 320);
    }
}
