/*
 * Asks the state activity's manager to check the relation state for the activity's guard and
 * becare numbers. It changes nothing on the activity itself.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardStateActivity;

// 存在激活成功界面的运行类（其中继承自Runnable接口，有重写run()方法）
public class FamilyGuardStateRunnable implements Runnable {

    final FamilyGuardStateActivity activity;

    public FamilyGuardStateRunnable(FamilyGuardStateActivity familyGuardStateActivity) {
        activity = familyGuardStateActivity;
    }

    @Override
    public void run() {
        FamilyGuardStateActivity.getManager(activity).checkRelationState(FamilyGuardStateActivity.getGuardNumber(activity), FamilyGuardStateActivity.getBecareNumber(activity));
    }
}
