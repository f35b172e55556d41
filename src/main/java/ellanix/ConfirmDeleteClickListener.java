/*
 * Positive button of the delete dialog: removes the bound item from the download manager and from
 * the adapter's list through the adapter's static accessor.
 */
package ellanix;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    final DownloadItem item;

    ConfirmDeleteClickListener(DownloadAdapter adapter, DownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DownloadAdapter.accessDeleteItem(adapter, item);
    }
}
