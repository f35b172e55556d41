/*
 * ActionCallback whose onFinish closes the instructions activity it was given. It holds nothing
 * else.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardInstructionsActivity;

//家长控制使用说明界面更改标题部分关闭类
public class FamilyGuardInstructionsFinishListener implements ActionCallback {

    final FamilyGuardInstructionsActivity activity;

    public FamilyGuardInstructionsFinishListener(FamilyGuardInstructionsActivity familyGuardInstructionsActivity) {
        activity = familyGuardInstructionsActivity;
    }

    @Override
    public void onFinish() {
        // 关闭当前页面
        activity.finish();
    }
}
