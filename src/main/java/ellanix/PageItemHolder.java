package ellanix;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PageItemHolder extends BaseViewHolder {
    final PageAdapter adapter;

    /**
     * The inflated layout must contain all three ids looked up here. A missing id leaves a null
     * field.
     */
    public PageItemHolder(PageAdapter adapter, View view) {
        this.adapter = adapter;
        this.container = (LinearLayout) view.findViewById(2131495968);
        this.titleView = (TextView) view.findViewById(2131493240);
        this.iconView = (ImageView) view.findViewById(2131495969);
        this.model = new ItemData(adapter.getContext(), this.iconView);
    }

    /**
     * The adapter item at position must be a TreasureBoxItem. It is always bound with the state
     * flag set to true.
     */
    public void bindItem(int position) {
        ((TreasureBoxItem) this.adapter.getItem(position)).bindViewWithState(this.adapter.getContext(), this, position, true);
    }
}
