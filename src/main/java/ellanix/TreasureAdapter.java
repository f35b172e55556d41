package ellanix;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter of the full feature box: one square cell per bean (title over icon), columns across
 * the screen width.
 */
class TreasureAdapter extends TreasureBoxAdapter {
    private final int cellSize;

    TreasureAdapter(Context context, List beans, int columns, int screenWidth) {
        super(context, beans, 1);
        this.cellSize = screenWidth / Math.max(columns, 1);
    }

    /** The box is on screen: its items count as shown. */
    void attach(Context context) {
        reportAllShown(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        }
        Object item = getItem(position);
        if (item instanceof TreasureBoxItem) {
            TreasureBoxItem bean = (TreasureBoxItem) item;
            cell.setText(bean.titleRes);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, bean.iconRes, 0, 0);
        } else {
            cell.setText(null);
            cell.setCompoundDrawables(null, null, null, null);
        }
        return cell;
    }
}
