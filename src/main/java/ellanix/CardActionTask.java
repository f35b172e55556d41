/*
 * Runnable that postCardAction posts to the manager's handler, so that card.refreshView runs on
 * the handler's thread.
 */
package ellanix;

class CardActionTask implements Runnable {
    final HomeCardManager owner;

    final BaseCard card;

    CardActionTask(HomeCardManager mgr, BaseCard c) {
        owner = mgr;
        card = c;
    }

    @Override
    public void run() {
        card.refreshView();
    }

}
