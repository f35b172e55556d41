/*
 * Builds a guide overlay and adds it to a parent view. The constructor inflates the layout, places
 * two corner targets and fades the overlay in at once. Clicks on the body call the listener's
 * onConfirm, and clicks on the button call onDismiss. hide fades the overlay out, and
 * OverlayAnimationListener removes it from the parent when the fade ends.
 */
package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.daldato.optimizer.ui.DxRevealButton;

public class GuideOverlay {
    public RelativeLayout view;
    ViewGroup parent;
    /**
     * GuideOverlayBuilder.build assigns this after construction. The click listeners skip the call
     * while it is null.
     */
    GuideOverlayListener listener = null;

    public GuideOverlay(Context context, ViewGroup parent, int height, int size) {
        this.parent = parent;
        this.view = (RelativeLayout) View.inflate(context, R.layout.guide_overlay_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        RelativeLayout toPage1 = (RelativeLayout) view.findViewById(R.id.topic_to_page1);
        RelativeLayout toPage2 = (RelativeLayout) view.findViewById(R.id.topic_to_page2);

        // Each corner target is a square a third of size, e.g. size 300 gives 100 by 100.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(size / 3, size / 3);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(size / 3, size / 3);
        // -1 is RelativeLayout.TRUE, which turns each alignment rule on.
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

        toPage1.setLayoutParams(params1);
        toPage2.setLayoutParams(params2);

        // show adds the view to the parent, so constructing the overlay already displays it.
        show();

        view.setOnClickListener(new OverlayConfirmClickListener(this));
        DxRevealButton button = (DxRevealButton) view.findViewById(R.id.bt_iKnow);
        button.setOnClickListener(new OverlayDismissClickListener(this));
    }

    public void show() {
        parent.addView(view);
        AnimationSet aset = new AnimationSet(true);

        Animation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(600);

        aset.addAnimation(alphaAnim);
        // Fill before and after hold alpha at 0 before the 600 ms fade starts and at 1 after it
        // ends.
        aset.setFillBefore(true);
        aset.setFillAfter(true);
        view.startAnimation(aset);
    }

    public void hide() {
        AnimationSet aset = new AnimationSet(true);

        Animation alphaAnim = new AlphaAnimation(1f, 0f);
        alphaAnim.setDuration(450);

        aset.addAnimation(alphaAnim);
        aset.setFillBefore(true);
        aset.setFillAfter(true);
        // Removal from the parent waits for the 450 ms fade-out to end.
        aset.setAnimationListener(new OverlayAnimationListener(this));
        view.startAnimation(aset);
    }
}
