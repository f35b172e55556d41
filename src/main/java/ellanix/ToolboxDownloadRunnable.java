/*
 * Runnable that asks HainaAppApi to fetch the detail for one list position, passing the
 * application context, the position and the activity.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.ToolboxDownloadActivity;

public class ToolboxDownloadRunnable implements Runnable
{
    final ToolboxDownloadActivity activity;
    final int position;

    public ToolboxDownloadRunnable(ToolboxDownloadActivity activity,
            int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run()
    {
        HainaAppApi.fetchDetail(
                activity.getApplicationContext(),
                position,
                activity);
    }
}
