/*
 * Handles a tap on the feedback list's empty view: it reloads the first page when a network is
 * connected and shows the throttled repeat tip when not.
 */
package ellanix;

import android.view.View;

class FeedbackEmptyClickListener implements View.OnClickListener {

    final FeedbackListFragment fragment;

    FeedbackEmptyClickListener(FeedbackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils2.isNetworkConnected(fragment.getActivity())) {
            // 刷新功能
            fragment.resetPage();
        } else {
            fragment.showRepeatTip();
        }
    }

}
