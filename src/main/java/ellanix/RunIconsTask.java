/*
 * Starts the chain task's logoAnimator when run; AnimationChainTask posts it 166 ms after the
 * progress fill begins.
 */
package ellanix;

class RunIconsTask implements Runnable {
    final AnimationChainTask chainTask;

    RunIconsTask(AnimationChainTask animationChainTask) {
        this.chainTask = animationChainTask;
    }

    @Override
    public void run() {
        this.chainTask.logoAnimator.start();
    }
}
