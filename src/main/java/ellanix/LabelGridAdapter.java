package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The label cells of the mark-number dialog's grid, one text a cell; the selected cell is shown
 * highlighted.
 */
class LabelGridAdapter extends BaseAdapter {
    /** Cells that show label names. */
    static final int TYPE_LABEL = 0;

    private final Context context;
    private final int type;
    private List items;
    private int selectedPosition = -1;

    LabelGridAdapter(Context context, int type, List items) {
        this.context = context;
        this.type = type;
        this.items = items;
    }

    void setData(List items) {
        this.items = items;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        cell.setText(String.valueOf(items.get(position)));
        cell.setActivated(position == selectedPosition);
        cell.setBackgroundColor(position == selectedPosition ? 0x334c8bf5 : 0);
        return cell;
    }
}
