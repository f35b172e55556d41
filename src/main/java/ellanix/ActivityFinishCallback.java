/*
 * Implements ActionCallback by finishing the held FamilyGuardMainActivity whenever onFinish is
 * called.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.FamilyGuardMainActivity;

public class ActivityFinishCallback implements ActionCallback {

    final FamilyGuardMainActivity activity;

    public ActivityFinishCallback(FamilyGuardMainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFinish() {
        activity.finish();
    }
}
