/*
 * Flips an app's checked state from its detail view and updates the label and icon to match. It
 * then informs the activity and redraws the list.
 */
package ellanix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ToggleItemClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final AppInfo2 item;
    final TextView label;
    final ImageView icon;

    public ToggleItemClickListener(SuperAccMainActivity activity, AppInfo2 item, TextView label, ImageView icon) {
        this.activity = activity;
        this.item = item;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        // Unchecking shows the acc_item_kept text with the unchecked icon; checking shows
        // acc_item_will_stop with the checked icon.
        if (item.checked) {
            item.checked = false;
            label.setText(R.string.acc_item_kept);
            icon.setImageResource(R.drawable.acc_tip_unchecked);
        } else {
            item.checked = true;
            label.setText(R.string.acc_item_will_stop);
            icon.setImageResource(R.drawable.acc_tip_checked);
        }
        // The activity is informed after the flag changes, and notifyDataSetChanged then redraws
        // the list so its rows match this view.
        SuperAccMainActivity.toggleItem(activity, item);
        SuperAccMainActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
