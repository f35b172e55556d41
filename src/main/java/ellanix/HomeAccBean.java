/*
 * Grid item with id 1 that opens phone acceleration. It reports a remind when the ratio of the two
 * MemoryInfo values is at or below 0.1. It reports a 'new' state while the accessibility state is
 * 1 and a tap has not yet set the tip flag.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.accelerate.PhoneAccActivity;
import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;

public class HomeAccBean extends TreasureBoxItem {
    private static final float threshold = 0.1f;

    public HomeAccBean() {
        super(1, R.string.home_st_title_acc, R.drawable.pp_home_acc, false);
    }

    @Override
    public boolean isRemindShown(Context context) {
        return isSmallScreen();
    }

    private boolean isSmallScreen() {
        int[] memoryInfo = MemoryInfo.read();
        // Float division: for example, values 300 and 4000 give 0.075, which is within the 0.1
        // threshold, so the remind shows.
        float ratio = (float) memoryInfo[0] / memoryInfo[1];
        return ratio <= threshold;
    }

    @Override
    public boolean isNewRemindEnabled(Context context) {
        return !HomeActivityPrefs.isPTips(context) && 1 == DXAccessibilityService.getAccessibilityState(context);
    }

    @Override
    void onClickHandled(Context context) {
        Intent intent = new Intent(context, PhoneAccActivity.class);
        if (IntentUtil.isIntentAvailable(context, intent)) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).launchActivity(intent);
            } else {
                context.startActivity(intent);
            }

            HomeActivityPrefs.setPTips(context, true);

            StatsReporter.getInstance(context).reportEvent("hm", "home_acc_ck", 1);
        }
    }
}
