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
        holder.setText(2131495798, item.iconPath);
        holder.setText(R.id.app_name, item.label);
        // Size is in KB and is converted to bytes for formatting. It is shown only when positive;
        // with zero the size view is cleared.
        if (item.size > 0) {
            holder.setText(2131495803,
                    FileSizeFormatter.formatSize(item.size * 1024, true));
        } else {
            holder.setText(2131495803, "");
        }

        holder.setToggleChecked(2131495800, item.checked);
        // Each bind creates a new listener, which ties the toggle to this row's item.
        holder.setOnClickListener(2131495800, new AppItemCheckListener(this, item));
        // The flag is set on both branches, so a row never keeps the value from an earlier item.
        if (item.flagged) {
            holder.setChecked(2131495805, true);
        } else {
            holder.setChecked(2131495805, false);
        }
    }
}
