/*
 * Grid item with id 9 that opens the antivirus main screen and never reports a remind; BeanManager
 * always puts it first in the display list, whatever the saved prefs hold.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.antivirus.activity.AntivirusMainActivity;

public class AntivirusBean extends TreasureBoxItem {
    public AntivirusBean() {
        super(9, R.string.toolbox_feature_antivirus, R.drawable.pp_antivirus, false);
    }

    @Override
    public boolean isRemindShown(Context context) {
        return false;
    }

    @Override
    void onClickHandled(Context context) {
        Intent intent = new Intent(context, AntivirusMainActivity.class);
        if (IntentUtil.isIntentAvailable(context, intent)) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).launchActivity(intent);
            } else {
                context.startActivity(intent);
            }
            // The entry is reported only when the activity resolved and was started.
            AntivirusHelper.reportEntry(context);
        }
    }
}
