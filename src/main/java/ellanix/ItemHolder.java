/*
 * Finds the title, summary, avatar, action icon and status views of one family guard item inside a
 * container view of the activity and exposes them as public fields.
 */
package ellanix;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {
    public View rootView;
    public TextView titleView;
    public TextView summaryView;
    public ImageView avatarView;
    public ImageView actionIcon;

    public TextView statusView;

    public ItemHolder(Activity context, int layoutId) {
        // The container id must exist in the activity's current layout, or the lookups below throw
        // NullPointerException.
        rootView = context.findViewById(layoutId);
        titleView = (TextView) rootView.findViewById(R.id.family_guard_item_title);
        summaryView = (TextView) rootView.findViewById(R.id.family_guard_item_summary);
        avatarView = (ImageView) rootView.findViewById(R.id.family_guard_item_image);
        actionIcon = (ImageView) rootView.findViewById(R.id.family_guard_item_action);
        statusView = (TextView) rootView.findViewById(R.id.family_guard_item_status);
    }
}
