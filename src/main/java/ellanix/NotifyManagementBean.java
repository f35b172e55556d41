/*
 * Grid item with id 18 that opens notification management on tap; it never reports a remind and
 * belongs to BeanManager's default bean set.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.appmgr.NotifyManagementActivity;

public class NotifyManagementBean extends TreasureBoxItem {
    public NotifyManagementBean() {
        super(18, R.string.toolbox_feature_notify_management, R.drawable.pp_nm, false);
    }

    @Override
    public boolean isRemindShown(Context context) {
        return false;
    }

    @Override
    void onClickHandled(Context context) {
        Intent intent = new Intent(context, NotifyManagementActivity.class);
        if (IntentUtil.isIntentAvailable(context, intent)) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).launchActivity(intent);
            } else {
                context.startActivity(intent);
            }
            // This event is reported only when the activity resolved and was started.
            StatsReporter.getInstance(context).reportEvent("hm", "hm_anf", 1);
        }
    }
}
