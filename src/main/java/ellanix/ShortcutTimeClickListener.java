/*
 * Reports an sk_stc event under hm_o, then dismisses the overlay tip through the fragment, the
 * same dismiss that AppQuitReceiver uses.
 */
package ellanix;

import android.view.View;

class ShortcutTimeClickListener implements View.OnClickListener {
    final MainFragment activity;

    ShortcutTimeClickListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatsReporter.getInstance(activity.activity).reportEvent("hm_o", "sk_stc", Integer.valueOf(1));
        activity.dismissOverlay();
    }
}
