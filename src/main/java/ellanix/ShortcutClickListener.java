/*
 * Shows the overlay tip for the Integer tag stored on the tapped view, then reports sk_sc under
 * hm_o; a tag that is not an Integer fails the cast.
 */
package ellanix;

import android.view.View;

class ShortcutClickListener implements View.OnClickListener {
    final MainFragment activity;

    ShortcutClickListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showOverlayTip(((Integer) view.getTag()).intValue());
        StatsReporter.getInstance(activity.activity).reportEvent("hm_o", "sk_sc", Integer.valueOf(1));
    }
}
