/*
 * Runnable that asks the tab fragment at one position to make sure its content is loaded.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.SafeToolBoxNewActivity;

public class SafeToolBoxRefreshTask implements Runnable
{
    final SafeToolBoxNewActivity activity;
    final int position;

    public SafeToolBoxRefreshTask(SafeToolBoxNewActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run()
    {
        // Every check must pass before ensureLoaded runs. The position must be below the list's
        // size, and the entry's fragment must be non-null and a ToolboxListFragmentBase. Otherwise
        // the task does nothing.
        if ((SafeToolBoxNewActivity.getTabListA(this.activity) != null) && (this.position < SafeToolBoxNewActivity.getTabListB(this.activity).size()) && (((ListItem)SafeToolBoxNewActivity.getTabListC(this.activity).get(this.position)).fragment != null) && ((((ListItem)SafeToolBoxNewActivity.getTabListD(this.activity).get(this.position)).fragment instanceof ToolboxListFragmentBase)))
        {
            ((ToolboxListFragmentBase)((ListItem)SafeToolBoxNewActivity.getTabListE(this.activity).get(this.position)).fragment).ensureLoaded();
        }
    }
}
