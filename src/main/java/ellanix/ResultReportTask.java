/*
 * Reports the outcome of the activity's current card back to its caller. It reads the card and,
 * for card type 1 or 2, casts it to the matching task class and sets an OK result intent carrying
 * that task's count and size. Any other card type leaves the result untouched.
 */
package ellanix;

import android.app.Activity;
import android.content.Intent;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.space.SpaceManageCardActivity;

public class ResultReportTask implements Runnable {

    final SpaceManageCardActivity activity;

    public ResultReportTask(SpaceManageCardActivity fragment) {
        activity = fragment;
    }

    @Override
    public void run() {
        ManageCardTask card = SpaceManageCardActivity.getCard(activity);
        Intent result;
        // cardType must agree with the concrete class: type 1 is cast to MoveAppTask and type 2 to
        // SimilarAppTask, so a mismatch throws ClassCastException.
        switch (card.cardType) {
            case 1:
                MoveAppTask moveAppCard = (MoveAppTask) card;
                result = new Intent();
                result.putExtra("move_app_count_update_request",
                        moveAppCard.getMovableCount());
                result.putExtra("move_app_size_update_request",
                        moveAppCard.getMovableSize());
                activity.setResult(Activity.RESULT_OK, result);
                break;

            case 2:
                SimilarAppTask similarAppCard = (SimilarAppTask) card;
                // Only the similar-app case also updates the on-screen status text, passing the
                // completed count as the format argument.
                SpaceManageCardActivity.getStatusText(activity).setText(
                        activity.getString(R.string.space_card_similar_app_complete,
                                similarAppCard.getCompletedCount()));

                result = new Intent();
                result.putExtra("similar_app_count_update_request",
                        similarAppCard.getSimilarCount());
                result.putExtra("similar_app_size_update_request",
                        similarAppCard.getSimilarSize());
                activity.setResult(Activity.RESULT_OK, result);
                break;

            default:
                break;
        }
    }
}
