package ellanix;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one tab's icon and label views for reuse by TabAdapter.
 */
class TabViewHolder {
    final TabAdapter this$1;
    ImageView icon;
    TextView label;

    TabViewHolder(TabAdapter this$1) {
        this.this$1 = this$1;
    }
}
