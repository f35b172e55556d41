/*
 * Holds package-private references to the views of one toolbox row: layouts, images, text views, a
 * progress bar and an action button.
 */
package ellanix;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ToolboxViewHolder
{
    LinearLayout rootLayout;
    RelativeLayout contentLayout;
    ImageView iconView;
    TextView titleView;
    TextView countView;
    ImageView bannerView;
    TextView priceView;
    TextView descView;
    ProgressBar progressBar;
    Button actionButton;
    ImageView badgeView;
    ImageView thumbView;
    ImageView arrowView;
    TextView subtitleView;
}
