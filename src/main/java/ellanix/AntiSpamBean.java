/*
 * Grid item that opens the anti-spam screen on tap and never raises a remind state; its id 10 is
 * the one BeanFactory maps back to this class when saved grid items are reloaded.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.antispam.AntiSpamActivity;

public class AntiSpamBean extends TreasureBoxItem {
    public AntiSpamBean() {
        super(10, R.string.antispam_menu_name, R.drawable.pp_anti_spam, false);
    }

    @Override
    public boolean isRemindShown(Context context) {
        return false;
    }

    @Override
    void onClickHandled(Context context) {
        Intent intent = new Intent(context, AntiSpamActivity.class);
        if (IntentUtil.isIntentAvailable(context, intent)) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).launchActivity(intent);
            } else {
                context.startActivity(intent);
            }
            // This event is counted only after a launch; an unresolvable intent launches nothing
            // and logs nothing.
            StatsReporter.getInstance(context).reportEvent("as_ctg", "as_c", 1);
        }
    }
}
