/*
 * Runnable that loads the filtered toolbox items for the activity's group. A non-empty result is
 * stored on the activity and announced with handler message 1. A null or empty result sends
 * message 2 instead.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.SafeToolsListActivity;

import java.util.List;

public class SafeToolsListLoadTask implements Runnable
{
    final SafeToolsListActivity activity;

    public SafeToolsListLoadTask(SafeToolsListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        List<ToolboxItem> items = SafeToolsLoader.loadFilteredItems(this.activity,
                SafeToolsListActivity.getGroup(this.activity));
        if (items != null && items.size() > 0)
        {
            // The items are stored before message 1 is sent, so the handler finds them already in
            // place when it processes the message.
            SafeToolsListActivity.applyItems(activity, items);
            SafeToolsListActivity.getHandler(activity).obtainMessage(1).sendToTarget();
        }
        else
        {
            SafeToolsListActivity.getHandler(activity).obtainMessage(2).sendToTarget();
        }
    }

}
