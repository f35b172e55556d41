/*
 * Shows a list of ActionItem objects as settings rows whose single icon comes from each item's
 * Action. Rows are inflated once, keep an ImageHolder in their tag, and are rebound on every
 * getView call. The item list is held by reference and is protected so subclasses can reach it.
 */
package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class SettingsItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    protected List items;

    public SettingsItemAdapter(Context context, List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        // Inflates without a parent and caches the icon view in an ImageHolder; reused rows take
        // the holder back from the tag.
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = this.inflater.inflate(R.layout.floatw_settings_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.shortcut_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        ActionItem item = (ActionItem) this.items.get(position);
        // Only kind 1 is bound; for any other kind the view is returned as is, so a reused row
        // keeps the icon it last showed.
        switch (item.kind) {
            case 1:
                // Builds the Action on the row's first display if needed. Later calls do nothing
                // because initAction returns once action is set, and a mode outside initAction's
                // cases leaves action null.
                item.initAction(item.mode);
                // Mode 1 skips the state change handling but still updates state before the icon
                // is read.
                if (item.mode != 1) {
                    item.action.refresh(this.context, null);
                }
                item.action.updateState(this.context);
                // Clears any background before the icon is set, so only the action's icon shows.
                holder.icon.setBackgroundDrawable(null);
                holder.icon.setImageResource(item.action.getIconResId(this.context, 1));
                break;
        }
        return convertView;
    }
}
