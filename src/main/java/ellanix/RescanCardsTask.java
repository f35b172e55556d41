package ellanix;

import java.util.Iterator;

/**
 * Background rescan that works like RefreshCardsTask, except each card gets updateCardIfNeeded
 * instead of a forced updateCard before finishRefresh.
 */
class RescanCardsTask implements Runnable {
    final HomeCardManager owner;

    RescanCardsTask(HomeCardManager mgr) {
        owner = mgr;
    }

    @Override
    public void run() {
        owner.resetState();

        for (Iterator it = owner.tier1Cards.iterator(); it.hasNext(); ) {
            BaseCard card = (BaseCard) it.next();
            card.updateCardIfNeeded();
        }

        owner.finishRefresh();
    }
}
