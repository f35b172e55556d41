/*
 * Turns a list of AppItem objects into ListView rows, reusing row views through an AppViewHolder
 * kept in each view's tag. Each row's action button carries its AppItem as a tag. The adapter is
 * the shared click listener for those buttons, so it reads the tag back and passes the item to the
 * owning AppManageFragment's openManage. The list is held by reference and swapped with setItems,
 * and the caller must call notifyDataSetChanged afterwards.
 */
package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class AppListAdapter4 extends BaseAdapter implements View.OnClickListener {
    private Context context;

    private List items;

    private LayoutInflater inflater;

    final AppManageFragment fragment;

    public AppListAdapter4(AppManageFragment f, Context c, List items) {
        super();
        fragment = f;
        context = c;
        inflater = LayoutInflater.from(context);
        setItems(items);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        // The list is raw, so every element must be an AppItem or this cast throws.
        AppItem item = (AppItem) items.get(position);
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.appmanage_item, parent, false);
            holder = new AppViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (AppViewHolder) view.getTag();
        }

        Drawable icon = item.info.getIcon();

        // An app with no icon gets the bundled default icon instead of an empty image.
        if (icon == null) {
            icon = context.getResources().getDrawable(R.drawable.default_app_icon);
        }

        holder.icon.setImageDrawable(icon);
        holder.nameText.setText(item.info.getLabel());
        holder.sizeText.setText(DateFormatter2.formatSize(item.info.getSize()));
        // Rows are recycled, so the tag is overwritten on every bind and a click reports the item
        // the row currently shows.
        holder.actionButton.setTag(item);
        holder.actionButton.setOnClickListener(this);

        return view;
    }

    public void onClick(View view) {
        AppItem item = (AppItem) view.getTag();

        fragment.openManage(item);
    }

    final void setItems(List items) {
        this.items = items;
    }
}
