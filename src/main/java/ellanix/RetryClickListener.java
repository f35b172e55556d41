/*
 * Retries loading the topic list when the empty view is clicked, hiding the empty view and showing
 * the loading view until the handler's result arrives.
 */
package ellanix;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ToolboxTopicFragment fragment;

    RetryClickListener(ToolboxTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadItems();
        this.fragment.emptyView.setVisibility(View.GONE);
        this.fragment.loadingView.setVisibility(View.VISIBLE);
    }
}
