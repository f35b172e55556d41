/*
 * Click handler that closes the activity. getLoadingDialog must return a dialog here, because
 * cancel is called on it before finish.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchCloseClickListener implements View.OnClickListener {
    final SafeSearchActivity activity;

    public SafeSearchCloseClickListener(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancels the exit dialog, then finishes the activity.
        SafeSearchActivity.getLoadingDialog(activity).cancel();
        activity.finish();
    }
}
