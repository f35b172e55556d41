/*
 * Dismisses the adapter's delete confirmation dialog when its negative button is pressed, leaving
 * the item in place.
 */
package ellanix;

import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;

    CancelDeleteClickListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteDialog.dismiss();
    }
}
