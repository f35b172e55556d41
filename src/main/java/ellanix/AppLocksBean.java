/*
 * Grid item with id 11 that opens the app-lock entrance; instead of a remind it asks for the 'new'
 * state until AppLockPrefs records that the feature was entered.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.applocks.activity.AppLocksEntranceActivity;

public class AppLocksBean extends TreasureBoxItem {
    public AppLocksBean() {
        super(11, R.string.applocks_feature_name, R.drawable.pp_applocks, false);
    }

    @Override
    public boolean isRemindShown(Context context) {
        return false;
    }

    @Override
    public boolean isNewRemindEnabled(Context context) {
        // StatusRefreshTask turns this into state 2 unless the item's newClicked flag is set.
        return !AppLockPrefs.isEntered(context);
    }

    @Override
    void onClickHandled(Context context) {
        Intent intent = new Intent(context, AppLocksEntranceActivity.class);
        // CLEAR_TOP closes any activities stacked above an existing entrance instance in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (IntentUtil.isIntentAvailable(context, intent)) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).launchActivity(intent);
            } else {
                context.startActivity(intent);
            }
            StatsReporter.getInstance(context).reportEvent("applocks", "al_hc", 1);
        }
    }
}
