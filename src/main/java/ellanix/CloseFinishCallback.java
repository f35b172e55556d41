/*
 * Implements ActionCallback by finishing the held FamilyGuardCloseActivity whenever onFinish is
 * called.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardCloseActivity;

public class CloseFinishCallback implements ActionCallback {
    final FamilyGuardCloseActivity activity;

    public CloseFinishCallback(FamilyGuardCloseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFinish(){
        activity.finish();
    }
}
