/*
 * Inflates a full-width bar of a given height into a parent view, fades it in when built, and
 * fades it out and detaches it on hide. Clicks on the root, background image and reveal button
 * pass through small listener classes to the shared listener field, which RevealBarBuilder sets
 * after construction.
 */
package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.optimizer.ui.DxRevealButton;

public class RevealBar {

    private ViewGroup parent;
    public RelativeLayout rootView;
    private ImageView bgImage;
    DxRevealButton revealButton;
    RevealBarListener listener = null;
    private Context context;
    private String title;

    public RevealBar(Context context, ViewGroup parent, int height) {
        super();

        this.parent = parent;
        this.context = context;

        rootView = (RelativeLayout) View.inflate(context, R.layout.reveal_bar, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // show runs before the views are looked up, so the bar is attached as soon as it is built.
        show();
        bgImage = (ImageView)rootView.findViewById(R.id.reveal_bar_bg);
        rootView.setOnClickListener(new RootClickListener(this));
        bgImage.setOnClickListener(new BgClickListener(this));

        revealButton = (DxRevealButton) rootView.findViewById(R.id.show_button);
        // title is not assigned inside this class, so the builder sets the button text again after
        // construction.
        revealButton.setText(title);
        revealButton.setOnClickListener(new RevealClickListener(this));
    }

    public void show() {

        // 出现动画
        AnimationSet mAnimationSet = new AnimationSet(true);
        Animation animationMenu = new AlphaAnimation(0.0f, 1.0f);
        animationMenu.setDuration(500);
        // The 500 ms fade starts after a 2000 ms delay; fillBefore holds alpha 0 through the delay
        // and fillAfter keeps full alpha afterwards.
        animationMenu.setStartOffset(2000);
        mAnimationSet.addAnimation(animationMenu);
        mAnimationSet.setFillBefore(true);
        mAnimationSet.setFillAfter(true);

        rootView.startAnimation(mAnimationSet);

        // addView throws if rootView already has a parent, so show must not run again while the
        // bar is attached.
        parent.addView(rootView);
    }

    public void hide() {
        // 隐藏动画
        AnimationSet mAnimationSet = new AnimationSet(true);
        Animation animationMenu = new AlphaAnimation(1.0f, 0.0f);
        animationMenu.setDuration(300);
        mAnimationSet.addAnimation(animationMenu);
        mAnimationSet.setFillBefore(true);
        mAnimationSet.setFillAfter(true);

        rootView.startAnimation(mAnimationSet);

        // 删除自己
        parent.removeView(rootView);
    }
}
