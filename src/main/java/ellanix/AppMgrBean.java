/*
 * Grid item with id 12 that opens the app manager home screen on tap and never reports a remind;
 * it is one of BeanManager's default beans.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.appmgr.AppMgrHomeActivity;

public class AppMgrBean extends TreasureBoxItem {
    public AppMgrBean() {
        super(12, R.string.appmgr_title, R.drawable.pp_appmgr, false);
    }

    @Override
    public boolean isRemindShown(Context context) {
        return false;
    }

    @Override
    void onClickHandled(Context context) {
        Intent intent = new Intent(context, AppMgrHomeActivity.class);
        if (IntentUtil.isIntentAvailable(context, intent)) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).launchActivity(intent);
            } else {
                context.startActivity(intent);
            }
            // This event is logged only when the intent resolved and was started.
            StatsReporter.getInstance(context).reportEvent("clicks", "appsmgr", 1);
        }
    }
}
