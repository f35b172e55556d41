/*
 * When the progress animation ends, it records that fact on the activity. If the scan has also
 * finished, it shows 100 percent and posts message 4 to the activity's handler 200 ms later.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.paysecurity.CheckUnofficialActivity;

public class CheckUnofficialListener extends AnimatorListenerAdapter {
    final CheckUnofficialActivity activity;

    public CheckUnofficialListener(CheckUnofficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The ended flag is set only for an activity that is not finishing, but the scan check
        // below runs either way.
        if (!activity.isFinishing()) {
            CheckUnofficialActivity.setAnimationEnded(activity, true);
        }
        if (CheckUnofficialActivity.isScanFinished(activity)) {
            CheckUnofficialActivity.updateProgress(activity, 100);
            CheckUnofficialActivity.getHandler(activity).sendEmptyMessageDelayed(4, 200);
        }
    }
}
