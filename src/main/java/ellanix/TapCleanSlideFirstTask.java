/*
 * Runnable that the animation starter posts immediately. It starts the slide animation on the
 * first view with argument 280, so post delay plus argument comes to 280.
 */
package ellanix;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

class TapCleanSlideFirstTask implements Runnable
{
    final TapCleanAnimationStarter starter;

    TapCleanSlideFirstTask(TapCleanAnimationStarter starter)
    {
        this.starter = starter;
    }

    @Override
    public void run()
    {
        TapCleanActivity.startSlideAnimation(this.starter.activity, TapCleanActivity.getFirstView(this.starter.activity), 280L);
    }
}
