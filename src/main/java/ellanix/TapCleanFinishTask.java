/*
 * Runnable that the animation starter posts at 300 ms, and only when the activity is not stopped.
 * It calls finishClean on the starter's activity.
 */
package ellanix;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

class TapCleanFinishTask implements Runnable
{
    final TapCleanAnimationStarter starter;

    TapCleanFinishTask(TapCleanAnimationStarter starter)
    {
        this.starter = starter;
    }

    @Override
    public void run()
    {
        TapCleanActivity.finishClean(this.starter.activity);
    }
}
