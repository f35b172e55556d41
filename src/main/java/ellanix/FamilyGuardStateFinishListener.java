/*
 * ActionCallback that closes the FamilyGuardStateActivity it was built with when onFinish is
 * called.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardStateActivity;

//家长控制状态更改标题部分关闭类
public class FamilyGuardStateFinishListener implements ActionCallback {

    final FamilyGuardStateActivity activity;

    public FamilyGuardStateFinishListener(FamilyGuardStateActivity familyGuardStateActivity) {
        activity = familyGuardStateActivity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
