/*
 * Binds AppInfo2 items into list rows. Each checkbox is wired to an AppItemCheckListener that
 * reaches the activity through this adapter's activity field.
 */
package ellanix;

import android.content.Context;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

import java.util.List;

public class AppListAdapter extends ListItemAdapter {
    final SuperAccMainActivity activity;
    public AppListAdapter(SuperAccMainActivity activity, Context context, int resId, List<AppInfo2> items) {
        super(context, resId, items);
        this.activity = activity;
    }

    @Override
    protected void bindItem(ListItemHolder holder, Object item) {
        bindItem(holder, (AppInfo2) item);
    }

    protected void bindItem(ListItemHolder holder, AppInfo2 item) {
        holder.setText(R.id.acc_item_icon_path, item.iconPath);
        holder.setText(R.id.app_name, item.label);
        // Size is in KB and is converted to bytes for formatting. It is shown only when positive;
        // with zero the size view is cleared.
        if (item.size > 0) {
            // Example: 2048 KB becomes 2,097,152 bytes before it is formatted.
            holder.setText(R.id.acc_item_size,
                    FileSizeFormatter.formatSize(item.size * 1024, true));
        } else {
            holder.setText(R.id.acc_item_size, "");
        }

        holder.setToggleChecked(R.id.acc_item_check, item.checked);
        // A new listener is created on every bind, so a reused row always acts on the item it
        // currently shows.
        holder.setOnClickListener(R.id.acc_item_check, new AppItemCheckListener(this, item));
        // Both branches set the flag view explicitly, so a reused row never keeps the previous
        // item's flag state.
        if (item.flagged) {
            holder.setChecked(R.id.acc_item_flag, true);
        } else {
            holder.setChecked(R.id.acc_item_flag, false);
        }
    }
}
