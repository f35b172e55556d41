/*
 * Abstract holder for one list row: its item model plus icon, title and container views.
 */
package ellanix;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseViewHolder {
    public ItemData model;
    public ImageView iconView;
    public TextView titleView;
    public LinearLayout container;
}
