/*
 * Click listener that hides the empty view, shows the loading view and asks the activity to reload
 * its config. This switches the screen from its empty state back to loading before the reload
 * begins.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.toolbox.SafeToolsListActivity;

public class SafeToolsListToggleListener implements View.OnClickListener
{
    final SafeToolsListActivity activity;

    public SafeToolsListToggleListener(SafeToolsListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        SafeToolsListActivity.getEmptyView(this.activity).setVisibility(View.GONE);
        SafeToolsListActivity.getLoadingView(this.activity).setVisibility(View.VISIBLE);
        SafeToolsListActivity.reloadConfig(this.activity);
    }
}
