/*
 * Caches the icon and title views of one topic list row.
 */
package ellanix;

import android.widget.TextView;

import com.daldato.common.ui.view.AutoScaleImageView;

class ToolboxItemViewHolder {
    AutoScaleImageView icon;
    TextView title;
}
