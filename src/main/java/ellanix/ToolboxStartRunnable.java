package ellanix;

import com.daldato.optimizer.module.toolbox.ToolboxDownloadActivity;

/**
 * Calls DeviceChecker.check with the target string given at construction.
 */
public class ToolboxStartRunnable implements Runnable
{
    final ToolboxDownloadActivity activity;
    final String target;

    public ToolboxStartRunnable(ToolboxDownloadActivity activity,
            String target)
    {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run()
    {
        DeviceChecker.check(target);
    }
}
