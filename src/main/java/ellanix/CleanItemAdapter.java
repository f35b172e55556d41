/*
 * Binds each AppInfo2 into a clean_overlay_item row for the overlay list: icon, label, formatted
 * size and a check or success mark.
 */
package ellanix;

import android.content.Context;
import android.view.View;

import com.baidu.mobilesecurity.intl.R;

import java.util.List;

class CleanItemAdapter extends ListItemAdapter {
    final AccessibilityCleanOverlay owner;

    CleanItemAdapter(AccessibilityCleanOverlay accessibilityCleanOverlay, Context context, int layoutId, List<AppInfo2> list) {
        super(context, layoutId, list);
        owner = accessibilityCleanOverlay;
    }

    @Override
    protected void bindItem(ListItemHolder holder, Object item) {
        bindData(holder, (AppInfo2) item);
    }

    /**
     * The loading spinner is always hidden on bind, and cleaned picks which of the check and
     * success marks shows, so a rebound row follows the item flag. Size is multiplied by 1024
     * before formatting, matching the overlay total.
     */
    protected void bindData(ListItemHolder holder, AppInfo2 item) {
        holder.setImage(R.id.icon, item.icon);
        holder.setText(R.id.app_name, item.label);
        holder.setText(R.id.size, FileSizeFormatter.formatSize(item.size * 1024, true));

        holder.findView(R.id.loading).setVisibility(View.GONE);
        if (item.cleaned) {
            holder.findView(R.id.clean_check).setVisibility(View.GONE);
            holder.findView(R.id.clean_success).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.clean_check).setVisibility(View.VISIBLE);
            holder.findView(R.id.clean_success).setVisibility(View.GONE);
        }
    }
}
