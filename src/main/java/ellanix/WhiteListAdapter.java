/*
 * Shows the activity's monitorItems list as whitelist rows with a name, an app icon looked up by
 * the item's key, and a remove button. The list is read directly from the activity on each call.
 * Rows are recycled through a WhiteListViewHolder kept in the view tag, and each bind attaches a
 * new WhiteListRemoveClickListener for that row's position.
 */
package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.module.billguard.WhiteListActivity;
import com.daldato.optimizer.ui.DxActionButton;

public class WhiteListAdapter extends BaseAdapter {
    final WhiteListActivity activity;

    public WhiteListAdapter(WhiteListActivity a) {
        super();
        activity = a;
    }

    public int getCount() {
        return activity.monitorItems.size();
    }

    public Object getItem(int position) {
        return activity.monitorItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        WhiteListViewHolder holder;

        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder's references.
        if (view == null) {
            holder = new WhiteListViewHolder(this);
            view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.whitelist_item, parent, false);
            holder.labelText = (TextView) view.findViewById(R.id.whitelist_label);
            holder.actionButton = (DxActionButton) view.findViewById(R.id.whitelist_action);
            holder.icon = (ImageView) view.findViewById(R.id.whitelist_icon);
            view.setTag(holder);
        } else {
            holder = (WhiteListViewHolder) view.getTag();
        }

        holder.labelText.setText(((MonitorItem) activity.monitorItems.get(position)).getName());
        holder.icon.setImageDrawable(PackageHelper.getAppIcon(activity,
                ((MonitorItem) activity.monitorItems.get(position)).getKey()));
        holder.actionButton.setIconAndText(R.drawable.whitelist_remove, R.string.whitelist_remove);
        // A new listener on each bind captures the current position, so a recycled row does not
        // remove the item it showed before.
        holder.actionButton.setOnClickListener(new WhiteListRemoveClickListener(this, position));

        return view;
    }
}
