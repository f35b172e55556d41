/*
 * ActionCallback that finishes the main activity it was built with when onFinish is called.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;

// 状态标题部分关闭点击处理
public class FamilyGuardMainFinishListener implements ActionCallback {

    final GuardFamilyMainActivity activity;

    public FamilyGuardMainFinishListener(GuardFamilyMainActivity guardfamilymainactivity) {
        activity = guardfamilymainactivity;
    }

    // 关闭GuardFamilyMainActivity界面
    @Override
    public void onFinish() {
        activity.finish();
    }
}
