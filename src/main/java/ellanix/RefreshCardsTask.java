package ellanix;

import java.util.Iterator;

/**
 * Full background refresh. It clears the manager's per-refresh state, calls updateCard on every
 * card in tier1Cards, and then runs finishRefresh to pick, collect and report the total.
 */
class RefreshCardsTask implements Runnable {
    final HomeCardManager owner;

    RefreshCardsTask(HomeCardManager mgr) {
        owner = mgr;
    }

    @Override
    public void run() {
        owner.resetState();

        for (Iterator it = owner.tier1Cards.iterator(); it.hasNext(); ) {
            BaseCard card = (BaseCard) it.next();
            card.updateCard();
        }

        owner.finishRefresh();
    }
}
