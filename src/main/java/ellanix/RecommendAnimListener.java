/*
 * Ties a grid item's click to an animation. pendingShowAnim is set when the animation starts. When
 * it ends, the item's handleClick runs, and if that returns true, BeanManager is marked refreshing
 * and the grid is redrawn.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RecommendAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;
    final TreasureBoxItem item;
    final int position;

    RecommendAnimListener(MainFragment activity, TreasureBoxItem item, int i) {
        this.activity = activity;
        this.item = item;
        this.position = i;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.item.handleClick(activity.activity, this.position)) {
            BeanManager.getInstance().setRefreshing(true);
            activity.gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // While this flag is set, HomeItemClickListener ignores the treasure box item and
        // LoadRecommendTask does not send message 1204.
        activity.pendingShowAnim = true;
    }
}
