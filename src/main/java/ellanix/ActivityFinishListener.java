/*
 * Click handler that ends the held BrowseFolderActivity through finish(); the clicked view is not
 * read, so any view it is set on closes the screen.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.BrowseFolderActivity;

public class ActivityFinishListener implements View.OnClickListener {

    final BrowseFolderActivity activity;

    public ActivityFinishListener(BrowseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
