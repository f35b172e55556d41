/*
 * Runnable that shows the nothing-found result. It sets the summary text to
 * space_result_summary_nothing and makes result_top and storage0 visible.
 */
package ellanix;

import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class ShowEmptyStateTask implements Runnable {
    final StorageCleanActivity activity;

    public ShowEmptyStateTask(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView summaryText = (TextView) activity.findViewById(R.id.summary_text);
        summaryText.setText(R.string.space_result_summary_nothing);
        // Passing 0 for all four sides removes any compound drawables, so no icon stays beside the
        // nothing-found text.
        summaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        activity.findViewById(R.id.result_top).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.storage0).setVisibility(View.VISIBLE);
    }
}
