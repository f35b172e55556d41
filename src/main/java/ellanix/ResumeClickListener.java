/*
 * Positive button of the redownload prompt: it starts the retry, then moves the item from the
 * finished to the active section.
 */
package ellanix;

import android.view.View;

class ResumeClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    final DownloadItem item;

    ResumeClickListener(DownloadAdapter adapter, DownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DownloadAdapter.accessRetryDownload(adapter, item);

        // Move item to active list
        adapter.finishedItems.remove(item);
        // The item is appended at the end, not at its sorted place. State 2 makes bindItemView
        // show progress and a cancel action.
        adapter.activeItems.add(item);
        item.listType = 1;
        // Mark as downloading
        item.downloadState = 2;

        adapter.notifyDataSetChanged();
        adapter.headerListView.refreshHeader();
    }
}
