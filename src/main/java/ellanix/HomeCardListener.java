package ellanix;

import android.os.Message;

/**
 * Feeds card callbacks into HomeCardManager state. When a loaded card is shown, it is either
 * parked as pending (dismissable and not completed) or added to totalScore and to the tier list
 * for its type 1, 2 or 3; any other type only adds to the score. Each loaded or updated card is
 * then redrawn or detached through dispatchCardState.
 */
class HomeCardListener implements CardListener {
    final HomeCardManager owner;

    HomeCardListener(HomeCardManager o) {
        owner = o;
    }

    @Override
    public void onCardStarted(BaseCard card) {
        owner.lastShownTime = System.currentTimeMillis();
    }

    @Override
    public void onCardLoaded(BaseCard card) {
        if (card.isShown()) {
            if (!card.isCompleted() && card.isDismissable()) {
                owner.pendingCards.add(card);
            } else {
                // Example: a shown, non-dismissable type-1 card with priority 10 adds 10 to
                // totalScore and joins enabledCards.
                owner.totalScore += card.getPriority();

                if (card.getType() == 1) {
                    owner.enabledCards.add(card);
                } else if (card.getType() == 2) {
                    owner.tier2Cards.add(card);
                } else if (card.getType() == 3) {
                    owner.tier3Cards.add(card);
                }
            }

            owner.dispatchCardState(card);
        }
    }

    @Override
    public void onCardUpdated(BaseCard card) {
        owner.dispatchCardState(card);
        if (card.isCompleted()) {
            owner.visibleCards.remove(card);
            // A completed card leaves visibleCards, and message 1203 carries lastScore, the value
            // onCardScoreChanged last recorded.
            owner.handler.obtainMessage(1203, owner.lastScore)
                    .sendToTarget();
        }
    }

    @Override
    public void onCardScoreChanged(BaseCard card) {
        owner.lastScore = card.getPriority();
    }

    @Override
    public void onCardMessage(BaseCard card) {
        Message msg = Message.obtain();
        // The priority travels as an Integer in obj under the same what 1203 that onCardUpdated
        // uses.
        msg.obj = card.getPriority();
        msg.what = 1203;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onCardActive(BaseCard card) {
        owner.activeCard = card;
    }
}
