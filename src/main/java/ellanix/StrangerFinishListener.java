package ellanix;

import com.daldato.optimizer.module.antispam.StrangerAchieveActivity;

/**
 * Action callback whose onFinish closes the StrangerAchieveActivity it was created with; it holds
 * no other state.
 */
public class StrangerFinishListener implements ActionCallback {
    final StrangerAchieveActivity activity;

    public StrangerFinishListener(StrangerAchieveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
