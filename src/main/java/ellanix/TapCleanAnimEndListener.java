/*
 * Animator listener for the end of the scan animation. It stops the scan animator, drops the scan
 * image's drawable and hides the image. It then sends empty message 2 to the activity's handler so
 * the clean flow can continue.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

public class TapCleanAnimEndListener extends AnimatorListenerAdapter
{
    final TapCleanActivity activity;

    public TapCleanAnimEndListener(TapCleanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        TapCleanActivity.getScanAnimator(this.activity).stop();
        // Setting the drawable to null releases the image view's reference to it, as well as
        // hiding the picture.
        TapCleanActivity.getScanImage(this.activity).setImageDrawable(null);
        TapCleanActivity.getScanImage(this.activity).setVisibility(View.GONE);
        TapCleanActivity.getHandler(this.activity).sendEmptyMessage(2);
    }
}
