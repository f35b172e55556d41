/*
 * Looks up an uninstalled recommended app, stores it on the activity, then posts message 1000 to
 * the activity's handler.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;

import com.daldato.optimizer.module.toolbox.ToolboxDownloadActivity;

public class ToolboxDownloadUpdateRunnable implements Runnable
{
    final ToolboxDownloadActivity activity;

    public ToolboxDownloadUpdateRunnable(ToolboxDownloadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ToolboxDownloadActivity.setDownloadItem(activity, RecommendProvider.findUninstalledAppRecommend(activity));
        Handler handler = ToolboxDownloadActivity.getHandler(activity);
        // The item is stored before the message is sent, so it is already set when the handler
        // processes 1000.
        Message.obtain(handler, 1000).sendToTarget();
    }
}
