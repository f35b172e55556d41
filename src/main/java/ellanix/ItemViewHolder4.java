/*
 * Holds the views of one app row, each looked up once by id from the row root. A field is null if
 * the layout has no view with that id.
 */
package ellanix;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolder4 {
    public RelativeLayout root;
    public ImageView icon;
    public TextView title;
    public ImageView arrow;
    public ProgressBar progress;

    public ItemViewHolder4(RelativeLayout rootView) {
        root = rootView;
        icon = (ImageView) root.findViewById(R.id.app_icon);
        title = (TextView) root.findViewById(R.id.txt_app_name);
        arrow = (ImageView) root.findViewById(R.id.btn_app_risk);
        progress = (ProgressBar) root.findViewById(R.id.progress_unstall);
    }
}
