/*
 * Runnable that the animation starter posts at 40 ms. It starts the slide animation on the second
 * view with argument 240, so post delay plus argument comes to 280.
 */
package ellanix;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

class TapCleanSlideSecondTask implements Runnable
{
    final TapCleanAnimationStarter starter;

    TapCleanSlideSecondTask(TapCleanAnimationStarter starter)
    {
        this.starter = starter;
    }

    @Override
    public void run()
    {
        TapCleanActivity.startSlideAnimation(this.starter.activity, TapCleanActivity.getSecondView(this.starter.activity), 240L);
    }
}
