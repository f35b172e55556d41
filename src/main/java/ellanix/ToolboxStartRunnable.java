/*
 * Runnable that keeps an activity and a target string; run passes the target to
 * DeviceChecker.check on whichever thread runs it.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.ToolboxDownloadActivity;

/**
 * Installs the pre-downloaded package file at target silently, through DeviceChecker.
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
