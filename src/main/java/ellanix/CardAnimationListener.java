/*
 * Listens to the flip-panel slide started by BillInfoCardView.flip. When the slide begins, it sets
 * the card's flipped flag. After a slide that shows the panel, a DelayedCollapseTask is posted to
 * slide it back after three seconds. After a slide that hides it, the back panel is shown and the
 * flip panel removed from view.
 */
package ellanix;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.os.Handler;
import android.view.View;

class CardAnimationListener implements AnimatorListener {
    final BillInfoCardView card;
    final boolean showFront;

    CardAnimationListener(BillInfoCardView card, boolean first) {
        this.card = card;
        this.showFront = first;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator aniamtion) {
        card.flipped = showFront;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (showFront) {
            // new Handler() binds to the Looper of the thread that ends the animation.
            Handler handler = new Handler();
            DelayedCollapseTask task = new DelayedCollapseTask(this);
            handler.postDelayed(task, 3000L);
        } else {
            card.backPanel.setVisibility(View.VISIBLE);
            card.flipPanel.setVisibility(View.GONE);
        }
    }
}
