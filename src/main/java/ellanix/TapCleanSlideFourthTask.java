/*
 * Runnable that the animation starter posts at 120 ms. It starts the slide animation on the fourth
 * view with argument 160, so post delay plus argument comes to 280.
 */
package ellanix;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

class TapCleanSlideFourthTask implements Runnable
{
    final TapCleanAnimationStarter starter;

    TapCleanSlideFourthTask(TapCleanAnimationStarter starter)
    {
        this.starter = starter;
    }

    @Override
    public void run()
    {
        TapCleanActivity.startSlideAnimation(this.starter.activity, TapCleanActivity.getFourthView(this.starter.activity), 160L);
    }
}
