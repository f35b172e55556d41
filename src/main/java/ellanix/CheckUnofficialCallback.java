package ellanix;

import com.daldato.optimizer.module.paysecurity.CheckUnofficialActivity;

public class CheckUnofficialCallback implements AnimatorUpdateCallback {
    final CheckUnofficialActivity activity;

    public CheckUnofficialCallback(CheckUnofficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(ProgressAnimator animator) {
        // The animator must produce Integer values, or this cast throws ClassCastException.
        int currentValue = (Integer) animator.getAnimatedValue();
        CheckUnofficialActivity.updateProgress(activity, currentValue);
    }
}
