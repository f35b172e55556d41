/*
 * Dismiss listener that sets the main activity's dialog-showing flag back to false whenever the
 * attached dialog closes, however it was closed.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;

//Dismiss重新发送过程的内部状态
public class FamilyGuardMainDismissListener implements android.content.DialogInterface.OnDismissListener {

    final GuardFamilyMainActivity activity;

    public FamilyGuardMainDismissListener(GuardFamilyMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        GuardFamilyMainActivity.setDialogShowing(activity, false);
    }
}
