/*
 * Asks the FamilyGuardManager singleton, obtained with the dialog activity's context, to send an
 * add-relation request for that activity's guard and becare numbers.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardDialogActivity;

// 存在家长控制拦截对话框的运行类
public class FamilyGuardDialogRunnable implements Runnable {

    final FamilyGuardDialogActivity activity;

    public FamilyGuardDialogRunnable(FamilyGuardDialogActivity familyGuardDialogActivity) {
        activity = familyGuardDialogActivity;
    }

    /**
     * The trailing 0 and 4948 are passed through unchanged, and their meaning lies in
     * sendAddRelation.
     */
    @Override
    public void run() {
        // 获取FamilyGuardManager实例
        FamilyGuardManager.getInstance(FamilyGuardDialogActivity.getAppContext(activity))
                .sendAddRelation(FamilyGuardDialogActivity.getGuardNumber(activity),
                        FamilyGuardDialogActivity.getBecareNumber(activity), 0, 4948);
    }
}
