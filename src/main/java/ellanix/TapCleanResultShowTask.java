/*
 * Runnable that the animation starter posts at 200 ms, after the last slide has begun at 120 ms.
 * It calls showResult on the starter's activity.
 */
package ellanix;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

class TapCleanResultShowTask implements Runnable
{
    final TapCleanAnimationStarter starter;

    TapCleanResultShowTask(TapCleanAnimationStarter starter)
    {
        this.starter = starter;
    }

    @Override
    public void run()
    {
        TapCleanActivity.showResult(this.starter.activity);
    }
}
