/*
 * Runnable that initialises the detail requester with the activity and loads the tab controller's
 * search items. It then posts message 101 to the tab handler, carrying the first item's title, or
 * an empty string when no items came back.
 */
package ellanix;

import android.os.Message;

import com.daldato.optimizer.module.toolbox.SafeToolBoxNewActivity;

import java.util.List;

public class SafeToolBoxLoadTask implements Runnable
{
    final SafeToolBoxNewActivity activity;

    public SafeToolBoxLoadTask(SafeToolBoxNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        DetailRequester.getInstance().init(this.activity);
        List<SearchItem> items = SafeToolBoxNewActivity.getTabController(this.activity).loadItems(this.activity);
        Message.obtain(SafeToolBoxNewActivity.getTabHandler(this.activity), 101, items.size() > 0 ? items.get(0).title : "").sendToTarget();

    }
}
