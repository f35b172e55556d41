/*
 * Handles taps on the screenshot strip. It looks up the tapped item in the detail screen's adapter
 * and loads its image only if it is not loaded yet. This covers items skipped while automatic
 * loading is off.
 */
package ellanix;

import android.view.View;
import android.widget.AdapterView;

class DetailListItemClickListener implements AdapterView.OnItemClickListener {

    final AppSearchDetailActivity detail;

    DetailListItemClickListener(AppSearchDetailActivity detail) {
        this.detail = detail;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View itemView,
            int position, long l) {
        ScreenshotItem item = (ScreenshotItem) detail.adapter.getItems().get(
                position);
        if (!item.isLoaded()) {
            detail.loadSnapshotImage(item, itemView);
        }
    }
}
