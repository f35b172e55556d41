package ellanix;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs after the scan pages finish. It shows the manager's cards, sends message 1201, and records
 * the ids of the current ad cards as shown.
 */
class PostSwitchTask implements Runnable {
    final CardPageListener owner;

    PostSwitchTask(CardPageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.showCards();
        owner.owner.handler.sendEmptyMessage(1201);
        // Ids are collected only when ads exist, so markShown is not called with an empty list.
        if (owner.owner.adItems.size() > 0) {
            ArrayList briefs = new ArrayList();

            for (Iterator i = owner.owner.adItems.iterator(); i.hasNext(); ) {
                DownloadCard card = (DownloadCard) i.next();
                briefs.add(card.getItem().id);
            }

            RecommendItemStore.markShown(owner.owner.context, briefs);
        }
    }
}
