/*
 * Runnable that postCardBind posts to the manager's handler to detach a completed card's view from
 * the manager's container.
 */
package ellanix;

class CardBindTask implements Runnable {
    final HomeCardManager owner;

    final BaseCard card;

    CardBindTask(HomeCardManager mgr, BaseCard c) {
        owner = mgr;
        card = c;
    }

    @Override
    public void run() {
        card.detachView(owner.container);
    }

}
