/*
 * Runnable that the animation starter posts at 80 ms. It starts the slide animation on the third
 * view with argument 200, so post delay plus argument comes to 280.
 */
package ellanix;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

class TapCleanSlideThirdTask implements Runnable
{
    final TapCleanAnimationStarter starter;

    TapCleanSlideThirdTask(TapCleanAnimationStarter starter)
    {
        this.starter = starter;
    }

    @Override
    public void run()
    {
        TapCleanActivity.startSlideAnimation(this.starter.activity, TapCleanActivity.getThirdView(this.starter.activity), 200L);
    }
}
