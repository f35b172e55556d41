/*
 * Looks up one item view by id in an activity's layout and its title, summary and icon children
 * once, so callers can fill them without further lookups.
 */
package ellanix;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GuardItemViewHolder {
	public View view;
	public TextView title;
	public TextView summary;
	public ImageView icon;
	public GuardItemViewHolder(Activity activity,int id) {
		view=activity.findViewById(id);
		title=(TextView) view.findViewById(R.id.item_title);
		summary=(TextView) view.findViewById(R.id.item_summary);
		icon=(ImageView) view.findViewById(R.id.item_icon);
	}

}
