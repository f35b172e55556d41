package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words of the app search screen (SearchItem), one text cell each.
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    private final List items = new ArrayList();

    public GridAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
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
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        view.setText(((SearchItem) items.get(position)).text);
        return view;
    }
}
