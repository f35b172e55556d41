/*
 * Grid item with id 8 that opens the family guard screen; it reports a remind until its tip is
 * marked shown, and every tap marks it.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.familyguard.FamilyGuardMainActivity;

public class FamilyGuardBean extends TreasureBoxItem {
    public FamilyGuardBean() {
        super(8, R.string.family_guard_tab_name, R.drawable.pp_family_guard, false);
    }

    @Override
    public boolean isRemindShown(Context context) {
        return !FamilyGuardUtils.hasShownTip(context);
    }

    @Override
    void onClickHandled(Context context) {
        Intent intent = new Intent(context, FamilyGuardMainActivity.class);
        // The tip is marked before the availability check, so the remind clears even if the
        // activity cannot be resolved.
        FamilyGuardUtils.setHasShownTip(context, true);
        if (IntentUtil.isIntentAvailable(context, intent)) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).launchActivity(intent);
            } else {
                context.startActivity(intent);
            }
            StatsReporter.getInstance(context).reportEvent("hm", "hm_fg", 1);
        }
    }
}
