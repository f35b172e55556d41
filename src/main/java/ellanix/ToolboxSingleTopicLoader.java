/*
 * Reads the download tasks for the toolbox_single_topic project from the layout's DownloadManager
 * and posts them to the handler as message 0, with the list as the message object.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;

import com.daldato.optimizer.module.toolbox.ToolboxSingleTopicLayout;

import java.util.List;

public class ToolboxSingleTopicLoader implements Runnable
{
    final ToolboxSingleTopicLayout layout;
    final Handler handler;

    public ToolboxSingleTopicLoader(ToolboxSingleTopicLayout layout,
            Handler handler)
    {
        this.layout = layout;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        DownloadManager manager = ToolboxSingleTopicLayout.getTaskStore(layout);
        List<DownloadInfoOut> tasks = manager.getTasks("toolbox_single_topic");
        // sendToTarget delivers the list on the handler's own thread, so this run can happen on a
        // background thread.
        Message.obtain(handler, 0, tasks).sendToTarget();
    }
}
