/*
 * Grid item with id 14 that opens storage cleaning on tap; it never reminds and, unlike the other
 * launch items here, records no statistics event.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class StorageCleanBean extends TreasureBoxItem {
    public StorageCleanBean() {
        super(14, R.string.toolbox_feature_storage_clean, R.drawable.pp_storage_clean, false);
    }

    @Override
    public boolean isRemindShown(Context context) {
        return false;
    }

    @Override
    void onClickHandled(Context context) {
        Intent intent = new Intent(context, StorageCleanActivity.class);
        // Nothing happens when no activity matches the intent.
        if (IntentUtil.isIntentAvailable(context, intent)) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).launchActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
