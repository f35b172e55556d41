/*
 * Starts the chain task's iconAnimator when run; AnimationChainTask posts it 417 ms after the
 * progress fill begins.
 */
package ellanix;

class RunBadgeTask implements Runnable {
    final AnimationChainTask chainTask;

    RunBadgeTask(AnimationChainTask animationChainTask) {
        this.chainTask = animationChainTask;
    }

    @Override
    public void run() {
        this.chainTask.iconAnimator.start();
    }
}
