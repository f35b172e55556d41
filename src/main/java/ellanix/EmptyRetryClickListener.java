/*
 * Retries a failed load when the empty view is tapped: it restarts material loading on the
 * fragment and swaps the empty view for the loading view.
 */
package ellanix;

import android.view.View;

class EmptyRetryClickListener implements View.OnClickListener {

    private final ToolboxListFragmentBase fragment;

    EmptyRetryClickListener(ToolboxListFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMaterials();
        fragment.emptyView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.VISIBLE);
    }
}
