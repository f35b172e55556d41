/*
 * Handler that takes a list of toolbox items from each message and passes it to the layout's
 * applyStatuses, running on the thread whose looper the handler is bound to.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;

import com.daldato.optimizer.module.toolbox.ToolboxSingleTopicLayout;

import java.util.List;

public class ToolboxSingleTopicHandler extends Handler
{
    final ToolboxSingleTopicLayout layout;

    public ToolboxSingleTopicHandler(ToolboxSingleTopicLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The cast is unchecked, so msg.obj must hold a List of ToolboxItem whatever the message's
        // what value is.
        @SuppressWarnings("unchecked")
        List<ToolboxItem> items = (List<ToolboxItem>) msg.obj;

        ToolboxSingleTopicLayout.applyStatuses(layout, items);
    }
}
