/*
 * Click handler that builds download info tagged ssbbx for the box returned by getSelectedBox and
 * hands it to startDownload with type 1.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchSearchClickListener implements View.OnClickListener {
    final SafeSearchActivity activity;

    public SafeSearchSearchClickListener(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadInfo config = SafeSearchActivity.createDownloadInfo(activity, "ssbbx", SafeSearchActivity.getSelectedBox(
                activity));
        SafeSearchActivity.startDownload(activity, config, 1);
    }
}
