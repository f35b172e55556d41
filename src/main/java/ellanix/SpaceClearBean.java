/*
 * Grid item with id 2 that opens space clearing; BeanManager keeps it fixed at display position 2.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.space.SpaceClearActivity;

public class SpaceClearBean extends TreasureBoxItem {
    public SpaceClearBean() {
        super(2, R.string.home_st_title_clean, R.drawable.pp_space_clear, false);
    }

    @Override
    public boolean isRemindShown(Context context) {
        // Remind when the first size from ConfirmDialogHelper exceeds 100 * 1024 * 1024 =
        // 104,857,600; exactly that value does not trigger it.
        return ConfirmDialogHelper.getSizes(context)[0] > 100 * 1024 * 1024;
    }

    @Override
    void onClickHandled(Context context) {
        Intent intent = new Intent(context, SpaceClearActivity.class);
        if (IntentUtil.isIntentAvailable(context, intent)) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).launchActivity(intent);
            } else {
                context.startActivity(intent);
            }
            StatsReporter.getInstance(context).reportEvent("module", "trash_clean2", 1);
        }
    }
}
