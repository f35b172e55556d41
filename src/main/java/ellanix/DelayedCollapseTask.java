/*
 * Runs after the delay posted by CardAnimationListener and slides the card's flip panel back by
 * calling flip(false).
 */
package ellanix;

class DelayedCollapseTask implements Runnable {
    final CardAnimationListener owner;

    DelayedCollapseTask(CardAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.card.flip(false);
    }
}
