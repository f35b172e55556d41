/*
 * Removes the bound app item through the activity when tapped; the item is fixed at construction,
 * so each row needs its own listener.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ItemActionClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final AppInfo2 item;
    public ItemActionClickListener(SuperAccMainActivity activity, AppInfo2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SuperAccMainActivity.removeItem(activity, item);
    }
}
