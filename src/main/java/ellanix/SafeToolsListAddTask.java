/*
 * Runnable that updates the tools-list adapter entry for the event's package, using the activity's
 * project and app data manager. It makes the same call as the remove task but passes true where
 * that task passes false.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.SafeToolsListActivity;

public class SafeToolsListAddTask implements Runnable
{
    final SafeToolsListActivity activity;
    final AppChangeEvent event;

    public SafeToolsListAddTask(SafeToolsListActivity activity, AppChangeEvent event)
    {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run()
    {
        SafeToolsListActivity.getAdapter(this.activity).updateItemState(this.event.packageName,
                SafeToolsListActivity.getProject(this.activity),
                SafeToolsListActivity.getAppDataManager(this.activity), true);

    }
}
