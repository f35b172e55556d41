/*
 * Download callback that, once confirmed, opens ToolboxDownloadActivity for the given config item
 * under the toolbox_single_topic project, with the module and download flags both set to true.
 */
package ellanix;

import android.content.Intent;

import com.daldato.optimizer.module.toolbox.TBConfigItem;
import com.daldato.optimizer.module.toolbox.ToolboxDownloadActivity;
import com.daldato.optimizer.module.toolbox.ToolboxSingleTopicLayout;

public class ToolboxSingleTopicLaunchListener implements DownloadCallback
{
    final ToolboxSingleTopicLayout layout;
    final TBConfigItem item;

    public ToolboxSingleTopicLaunchListener(
            ToolboxSingleTopicLayout layout,
            TBConfigItem item)
    {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onConfirmed()
    {
        Intent intent = new Intent(ToolboxSingleTopicLayout.getContext(layout), ToolboxDownloadActivity.class);
        // The config item travels as an intent extra, so TBConfigItem must be a type that putExtra
        // accepts, such as Parcelable or Serializable.
        intent.putExtra("extra.data", item);
        intent.putExtra("extra.project", "toolbox_single_topic");
        intent.putExtra("extra.module", true);
        intent.putExtra("extra.download", true);
        ToolboxSingleTopicLayout.getContext(layout).startActivity(intent);
    }
}
