/*
 * Switches the download screen to its empty state once the adapter's two lists hold no items. It
 * acts only when the total is zero; any other count leaves the list and empty views as they are.
 */
package ellanix;

import android.database.DataSetObserver;
import android.view.View;

import com.daldato.optimizer.download.DownloadMgrActivity;

public class EmptyStateObserver extends DataSetObserver {
    final DownloadMgrActivity owner;

    public EmptyStateObserver(DownloadMgrActivity activity) {
        owner = activity;
    }

    @Override
    public void onChanged() {
        if (DownloadMgrActivity.getAdapter(owner).getTotalCount() == 0) {
            DownloadMgrActivity.getListView(owner).setVisibility(View.GONE);
            DownloadMgrActivity.getEmptyImage(owner).setVisibility(View.VISIBLE);
            DownloadMgrActivity.getEmptyText(owner).setVisibility(View.VISIBLE);
        }
    }
}
