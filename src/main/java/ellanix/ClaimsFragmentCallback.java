/*
 * Routes list actions back to ClaimsFragment. Apply goes straight to applyClaims, while refresh
 * posts a RefreshTask through TaskExecutor's UI path to reload the claims.
 */
package ellanix;

import android.content.Context;

class ClaimsFragmentCallback extends LogItemCallback {
    final ClaimsFragment fragment;

    @Override
    public void onApply(AppItem2 item) {
        fragment.applyClaims(item);
    }

    @Override
    public void onRefresh() {
        TaskExecutor.getInstance().executeUi(new RefreshTask(this));
    }

    public ClaimsFragmentCallback(ClaimsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
