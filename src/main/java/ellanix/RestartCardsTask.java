package ellanix;

import android.os.Message;

import java.util.Iterator;

/**
 * Background restart of the cards. It resets each card whose shouldSkipRefresh is true, posts
 * message 1203 with the sum of those cards' priorities after one second, and then marks every card
 * finished.
 */
class RestartCardsTask implements Runnable {
    final HomeCardManager owner;

    RestartCardsTask(HomeCardManager mgr) {
        owner = mgr;
    }

    @Override
    public void run() {
        int total = 0;
        for (Iterator it = owner.tier1Cards.iterator(); it.hasNext(); ) {
            BaseCard card = (BaseCard) it.next();
            if (card.shouldSkipRefresh()) {
                // Each priority is read before reset, so it is the value the card had before
                // resetting; for example, skipping cards worth 5 and 10 send 15.
                total += card.getPriority();
                card.reset();
            }
        }
        Message msg = Message.obtain();
        msg.obj = total;
        msg.what = 1203;
        // The 1000 ms delay holds back the score message.
        owner.handler.sendMessageDelayed(msg, 1000);
        for (Iterator it = owner.tier1Cards.iterator(); it.hasNext(); ) {
            BaseCard card = (BaseCard) it.next();
            card.markFinished();
        }
    }
}
