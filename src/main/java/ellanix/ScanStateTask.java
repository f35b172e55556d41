/*
 * Refreshes the activity's current card and, unless its state is then 8, posts it as message 1 to
 * the activity's handler; when there is no card, nothing happens.
 */
package ellanix;

import com.daldato.optimizer.module.space.SpaceManageCardActivity;

public class ScanStateTask implements Runnable {

    final SpaceManageCardActivity activity;

    public ScanStateTask(SpaceManageCardActivity fragment) {
        activity = fragment;
    }

    @Override
    public void run() {
        ManageCardTask card = SpaceManageCardActivity.getCard(activity);
        if (card != null) {
            card.refresh();

            // The state is read after refresh, so it reflects the refreshed card.
            if (card.getState() != 8) {
                SpaceManageCardActivity
                        .getHandler(activity).obtainMessage(
                                1, card)
                        .sendToTarget();
            }
        }
    }
}
