/*
 * Looks up the icon, name and state views of one quick helper row once, so QuickHelperAdapter can
 * rebind a reused row without repeating the lookups. The ids must exist in the row layout.
 */
package ellanix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class QuickHelperItemHolder {
    public ImageView iconView;
    public TextView titleView;
    public ImageView stateView;

    public QuickHelperItemHolder(View view) {
        this.iconView = (ImageView) view.findViewById(R.id.quick_helper_process_image);
        this.titleView = (TextView) view.findViewById(R.id.quick_helper_name);
        this.stateView = (ImageView) view.findViewById(R.id.quick_helper_state);
    }
}
