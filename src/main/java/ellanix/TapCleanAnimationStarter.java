/*
 * Runnable that schedules the end sequence on the activity's handler. The four slide tasks run at
 * 0, 40, 80 and 120 ms, the result display at 200 ms, and the finish task at 300 ms unless the
 * activity is stopped. The nested tasks reach the activity through this starter's field.
 */
package ellanix;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

public class TapCleanAnimationStarter implements Runnable
{
    final TapCleanActivity activity;

    public TapCleanAnimationStarter(TapCleanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        TapCleanActivity.getHandler(this.activity).post(new TapCleanSlideFirstTask(this));
        TapCleanActivity.getHandler(this.activity).postDelayed(new TapCleanSlideSecondTask(this), 40L);
        TapCleanActivity.getHandler(this.activity).postDelayed(new TapCleanSlideThirdTask(this), 80L);
        TapCleanActivity.getHandler(this.activity).postDelayed(new TapCleanSlideFourthTask(this), 120L);
        TapCleanActivity.getHandler(this.activity).postDelayed(new TapCleanResultShowTask(this), 200L);
        // The stop check comes after the first five posts, so those still run when stopped. Only
        // the finish step and the onAnimationsPosted call are skipped.
        if (!TapCleanActivity.isStopped(this.activity))
        {
            TapCleanActivity.getHandler(this.activity).postDelayed(new TapCleanFinishTask(this), 300L);
            TapCleanActivity.onAnimationsPosted(this.activity);
        }
    }
}
