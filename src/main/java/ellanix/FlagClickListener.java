package ellanix;

import android.view.View;

class FlagClickListener implements View.OnClickListener {
    final MainFragment activity;

    FlagClickListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Only sets pendingUsageToast; no other dialog action happens here.
     */
    @Override
    public void onClick(View view) {
        activity.pendingUsageToast = true;
    }
}
