/*
 * Click handler that removes the member at a fixed index from the main activity's list. It first
 * passes that member's number and becare number to checkRelationState. It then drops the entry,
 * refreshes the list, dismisses the dialog and reports a stat.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;

// 短信重新发送过程的内部状态删除
public class FamilyGuardMainRemoveListener implements android.view.View.OnClickListener {

    final GuardFamilyMainActivity activity;
    /**
     * The index is fixed when the listener is built, so the member list must keep its order until
     * the click.
     */
    final int index;
    final AlertDialogBuilder dialog;

    public FamilyGuardMainRemoveListener(GuardFamilyMainActivity guardfamilymainactivity, int i,
            AlertDialogBuilder alertdialogbuilder) {
        activity = guardfamilymainactivity;
        index = i;
        dialog = alertdialogbuilder;
    }

    @Override
    public void onClick(View view) {
        GuardMember guardmember = (GuardMember) GuardFamilyMainActivity.getMembers(activity).get(index);
        if (guardmember != null) {
            GuardFamilyMainActivity.getGuardManager(activity).checkRelationState(guardmember.getNumber(),
                    guardmember.getBecareNumber());
        }
        GuardFamilyMainActivity.getMembers(activity).remove(index);
        GuardFamilyMainActivity.updateList(activity);
        dialog.dismiss();
        ActionStatsReporter.reportFrdc(GuardFamilyMainActivity.getAppContext(activity));
    }
}
