/*
 * Negative button of the redownload prompt: dismisses the adapter's current confirmDialog so no
 * retry is started.
 */
package ellanix;

import android.view.View;

class DismissRedownloadClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;

    DismissRedownloadClickListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.confirmDialog.dismiss();
    }
}
