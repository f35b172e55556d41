/*
 * Animator listener that, when its animation ends, clears any view animation on the given view. It
 * then removes that view from the activity's root layout, so each finished view leaves the
 * hierarchy.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

public class TapCleanRemoveViewListener extends AnimatorListenerAdapter
{
    final TapCleanActivity activity;
    final View view;

    public TapCleanRemoveViewListener(TapCleanActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        this.view.clearAnimation();
        TapCleanActivity.getRootLayout(this.activity).removeView(this.view);
    }
}
