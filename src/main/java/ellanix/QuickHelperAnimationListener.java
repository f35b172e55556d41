/*
 * When the panel animation ends, clears it, posts message 3, opens QuickHelperActivity and reports
 * a stats event. If either of the last two steps throws, message 2 with true is posted.
 */
package ellanix;

import android.content.Intent;
import android.view.animation.Animation;

import com.daldato.optimizer.floatwindow.QuickHelperActivity;
import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;

public class QuickHelperAnimationListener implements Animation.AnimationListener {
    final QuickHeplerFloatWindow floatWindow;

    public QuickHelperAnimationListener(QuickHeplerFloatWindow quickHeplerFloatWindow) {
        this.floatWindow = quickHeplerFloatWindow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        QuickHeplerFloatWindow.getPanelView(this.floatWindow).clearAnimation();
        QuickHeplerFloatWindow.getHandler(this.floatWindow).sendEmptyMessage(3);
        try {
            Intent intent = new Intent(this.floatWindow, QuickHelperActivity.class);
            intent.setFlags(335544320);
            this.floatWindow.startActivity(intent);
            StatsReporter.getInstance(this.floatWindow).report("fw", "fwc", Integer.valueOf(1));
        } catch (Exception e) {
            // The catch covers the report call too, so a failed report posts message 2 even after
            // the activity has started.
            QuickHeplerFloatWindow.getHandler(this.floatWindow).obtainMessage(2, Boolean.valueOf(true)).sendToTarget();
        }
    }
}
