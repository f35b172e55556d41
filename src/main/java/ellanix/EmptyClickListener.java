/*
 * Click handler for QuerySmsInfoSetActivity that keeps the activity reference but does nothing
 * when clicked.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.billguard.billinfo.activity.QuerySmsInfoSetActivity;

public class EmptyClickListener implements View.OnClickListener {
    final QuerySmsInfoSetActivity activity;

    public EmptyClickListener(final QuerySmsInfoSetActivity querysmsinfosetactivity) {
        activity = querysmsinfosetactivity;
    }

    public void onClick(View view) {}
}
