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
        // Flips the checked flag and swaps the label and icon to match. The activity is told
        // first, and the adapter is redrawn after that.
        if (item.checked) {
            item.checked = false;
            label.setText(2131692786);
            icon.setImageResource(2130838688);
        } else {
            item.checked = true;
            label.setText(2131692783);
            icon.setImageResource(2130838686);
        }
        SuperAccMainActivity.toggleItem(activity, item);
        SuperAccMainActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
