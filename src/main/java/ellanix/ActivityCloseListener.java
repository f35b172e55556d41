/*
 * Click handler that closes the BrowseFolderActivity it was built with by calling finish on it,
 * whatever view was clicked.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.BrowseFolderActivity;

public class ActivityCloseListener implements View.OnClickListener {

    final BrowseFolderActivity activity;

    public ActivityCloseListener(BrowseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
