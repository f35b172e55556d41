/*
 * Builds the property animations for the pay-security screen: an endless scan line, an icon flip
 * between two image views, a row swap where one list row shrinks while another grows, and a
 * fade-and-slide exit. Most animators run for 400 ms. Small listeners reset views when an
 * animation ends, and update listeners push animated values into layout params and text size. The
 * create*Anim methods at the end wrap these builders in one more set. Only createSlideInAnimator
 * starts its animator itself.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AnimationHelper {
    /**
     * Moves the view from above its slot, offset by the protect-height dimension, down to 60% of
     * the screen width. On a 1080 px wide screen that is 648 px. Each pass takes 2000 ms, and the
     * animator is already running when it is returned.
     */
    public static ObjectAnimator createSlideInAnimator(Context context, View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY",
                -context.getResources()
                        .getDimension(R.dimen.paysafe_problem_protect_height), (float) (DensityUtil
                        .getDisplayMetrics(context).widthPixels * 0.6));
        animator.setDuration(2000L);
        // repeat forever
        animator.setRepeatCount(-1);
        animator.start();
        return animator;
    }

    /**
     * paySafeImage rises 178 px, shrinks to 0.6 and fades out, while riskImage rises from 178 px
     * below, grows from 0.6 and fades in, all over 400 ms. ImageSwapListener shows the new icon id
     * on riskImage during the move. ImageResetListener2 then restores paySafeImage's transform and
     * gives it that icon, so after the flip only paySafeImage shows it.
     */
    public static AnimatorSet createFlipAnimator(ImageView paySafeImage, ImageView riskImage,
                                                 int paySafeImageId) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator object1 = ObjectAnimator.ofFloat(paySafeImage, "translationY", 0.0f, -178.0f);
        ObjectAnimator object2 = ObjectAnimator.ofFloat(paySafeImage, "scaleX", 1.0f, 0.6f);
        ObjectAnimator object3 = ObjectAnimator.ofFloat(paySafeImage, "scaleY", 1.0f, 0.6f);
        ObjectAnimator object4 = ObjectAnimator.ofFloat(paySafeImage, "alpha", 1.0f, 0.0f);
        object1.setDuration(400L);
        object2.setDuration(400L);
        object3.setDuration(400L);
        object4.setDuration(400L);
        object4.addListener(new ImageResetListener2(paySafeImage, paySafeImageId));

        ObjectAnimator object5 = ObjectAnimator.ofFloat(riskImage, "translationY", 178.0f, 0.0f);
        ObjectAnimator object6 = ObjectAnimator.ofFloat(riskImage, "scaleX", 0.6f, 1.0f);
        ObjectAnimator object7 = ObjectAnimator.ofFloat(riskImage, "scaleY", 0.6f, 1.0f);
        ObjectAnimator object8 = ObjectAnimator.ofFloat(riskImage, "alpha", 0.0f, 1.0f);
        object5.setDuration(400L);
        object6.setDuration(400L);
        object7.setDuration(400L);
        object8.setDuration(400L);
        object8.addListener(new ImageSwapListener(riskImage, paySafeImageId));

        // Nothing orders the two groups relative to each other, so all eight animators start
        // together when the set starts.
        set.playTogether(object1, object2, object3, object4);
        set.playTogether(object5, object6, object7, object8);
        return set;
    }

    /**
     * Shrinks goodHolder's row and grows riskHolder's row in parallel. A null holder is skipped,
     * so with both null the returned set has no children.
     */
    public static AnimatorSet createHolderPairAnimator(Context context, ItemViewHolder4 goodHolder, ItemViewHolder4 riskHolder) {
        AnimatorSet set = new AnimatorSet();
        if (goodHolder != null) {
            set.playTogether(createHolderAnimators(context, goodHolder, false));
        }
        if (riskHolder != null) {
            set.playTogether(createHolderAnimators(context, riskHolder, true));
        }

        return set;
    }

    /**
     * Returns five 400 ms animators for one row: icon scale X and Y, title text size, row height
     * and title alpha. With risk true the row grows: scale goes from 1 to 5/3, alpha from 0.54 to
     * 1, and text size and height go from the begin dimensions to the end dimensions. With risk
     * false every pair runs the other way.
     */
    private static List<Animator> createHolderAnimators(
            Context mContext, ItemViewHolder4 holder,
            boolean risk) {
        float scaleBegin, scaleEnd,
                horBegin, horEnd, verBegin, verEnd, alphaBegin, alphaEnd;
        if (risk) {
            scaleBegin = 1.0f;
            scaleEnd = 5.0f / 3.0f;
            horBegin = mContext.getResources().getDimension(
                    R.dimen.paysafe_problem_title_hor_begin);
            horEnd = mContext.getResources().getDimension(
                    R.dimen.paysafe_problem_title_hor_end);
            verBegin = mContext.getResources().getDimension(
                    R.dimen.paysafe_problem_card_begin);
            verEnd = mContext.getResources().getDimension(
                    R.dimen.paysafe_problem_card_end);
            alphaBegin = 0.54f;
            alphaEnd = 1.0f;
        } else {
            scaleBegin = 5.0f / 3.0f;
            scaleEnd = 1.0f;
            horBegin = mContext.getResources().getDimension(
                    R.dimen.paysafe_problem_title_hor_end);
            horEnd = mContext.getResources().getDimension(
                    R.dimen.paysafe_problem_title_hor_begin);
            verBegin = mContext.getResources().getDimension(
                    R.dimen.paysafe_problem_card_end);
            verEnd = mContext.getResources().getDimension(
                    R.dimen.paysafe_problem_card_begin);
            alphaBegin = 1.0f;
            alphaEnd = 0.54f;
        }

        ViewAnimUtils.setPivotX(holder.title, 0.0f);
        ViewAnimUtils
                .setPivotY(holder.title, (mContext
                        .getResources()
                        .getDimension(
                                R.dimen.enforce_manage_item_gap_icon_and_text) / 2));

        // A pivot X of 0, with pivot Y at half the icon size, makes the icon scale out to the
        // right from its left edge instead of around its center.
        ViewAnimUtils.setPivotX(holder.icon, 0.0f);
        ViewAnimUtils
                .setPivotY(holder.icon, (mContext
                        .getResources()
                        .getDimension(
                                R.dimen.enforce_manage_item_icon_size) / 2));

        // Animates the row height between the two card dimensions. It must be an int animator
        // because LayoutHeightUpdater casts each value to Integer. The dimensions are truncated,
        // so 120.7 becomes 120.
        ValueAnimator horAnim = ValueAnimator.ofInt((int) verBegin, (int) verEnd);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(holder.icon, "scaleX", scaleBegin, scaleEnd);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(holder.icon, "scaleY", scaleBegin, scaleEnd);

        // A float animator is needed because TextSizeUpdater casts each value to Float and sets it
        // as the title size in pixels.
        ValueAnimator textAnim = ValueAnimator.ofFloat(horBegin, horEnd);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(holder.title, "alpha", alphaBegin, alphaEnd);

        ViewGroup.LayoutParams lp = holder.root.getLayoutParams();
        // The updater writes each height into the row's existing LayoutParams object.
        horAnim.addUpdateListener(new LayoutHeightUpdater(lp));

        // risk is passed as isFirst, so only the growing row shows its progress bar when scaling
        // starts.
        scaleXAnim.addListener(new CardAnimListener(risk, holder));
        textAnim.addUpdateListener(new TextSizeUpdater(holder));

        horAnim.setDuration(400L);
        scaleXAnim.setDuration(400L);
        scaleYAnim.setDuration(400L);
        textAnim.setDuration(400L);
        alphaAnim.setDuration(400L);

        List<Animator> holderAnimators = new ArrayList<Animator>();

        holderAnimators.add(scaleXAnim);
        holderAnimators.add(scaleYAnim);
        holderAnimators.add(textAnim);
        holderAnimators.add(horAnim);
        holderAnimators.add(alphaAnim);

        return holderAnimators;
    }

    /**
     * Fades alpha from 1 to 0 when fadeOut is true and from 0 to 1 otherwise, over 400 ms.
     * ViewFadeListener makes the view visible at the start and, for a fade-out, sets it GONE at
     * the end.
     */
    public static ObjectAnimator createFadeAnimator(View v, boolean fadeOut) {
        float from = 1.0f;
        float to = 0.0f;
        if (!fadeOut) {
            from = 0.0f;
            to = 1.0f;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", from, to);
        animator.setDuration(400L);
        animator.addListener(new ViewFadeListener(v, fadeOut));
        return animator;
    }

    /**
     * Fades both views out while moving protectionLayout up and detailLayout down by the same
     * distance. That distance is half of what remains of the screen height after 328 dp and 60% of
     * the width. For example, 1920 x 1080 px at density 3 gives (1920 - 984 - 648) / 2 = 144 px.
     * If the remainder is negative, the views move the opposite way.
     */
    public static AnimatorSet createFadeSlideAnimator(Context context, View protectionLayout, View detailLayout) {
        int windowHeight = DensityUtil.getDisplayMetrics(context).heightPixels;
        int windowWidth = DensityUtil.getDisplayMetrics(context).widthPixels;
        int MOVE_DISTANCE = (int) (windowHeight
                - DensityUtil.dipToPx(context,
                328) - windowWidth * 0.6) / 2;

        ObjectAnimator imageFade = createFadeAnimator(protectionLayout, true);
        ObjectAnimator imageMove = ObjectAnimator.ofFloat(protectionLayout,
                "translationY", 0.0f, -MOVE_DISTANCE);

        ObjectAnimator cardFade = createFadeAnimator(detailLayout, true);
        ObjectAnimator cardMove = ObjectAnimator.ofFloat(detailLayout, "translationY",
                0.0f, MOVE_DISTANCE);
        // The fades already get 400 ms from createFadeAnimator, so only the moves need a duration
        // here.
        imageMove.setDuration(400L);
        cardMove.setDuration(400L);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(imageFade, imageMove, cardFade, cardMove);
        return set;
    }

    // The pay-security screen's animations, which it starts and cancels.

    /** Fades the header out (fadeOut) or in. */
    public static ObjectAnimator createHeaderAnim(LinearLayout header, boolean fadeOut) {
        return createFadeAnimator(header, fadeOut);
    }

    /** The endless scan line over the icon. */
    public static ObjectAnimator createScanAnim(Context context, ImageView scanView) {
        ObjectAnimator animator = createSlideInAnimator(context, scanView);
        // Cancelling right after createSlideInAnimator started it returns a stopped animator,
        // which runs only once the caller calls start().
        animator.cancel();
        return animator;
    }

    /** Shrinks the finished row and grows the next; either may be null. */
    public static AnimatorSet createRowAnim(Context context, ItemViewHolder4 doneRow, ItemViewHolder4 nextRow) {
        AnimatorSet anim = new AnimatorSet();
        // The pair set is added as the only child, so this outer set simply runs it.
        anim.playTogether(createHolderPairAnimator(context, doneRow, nextRow));
        return anim;
    }

    /** Swaps the info icon for the next row's icon. */
    public static AnimatorSet createIconAnim(ImageView infoIcon, ImageView topIcon, int nextIconId) {
        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(createFlipAnimator(infoIcon, topIcon, nextIconId));
        return anim;
    }

    /** Fades and slides the scan panel away at the end of the scan. */
    public static AnimatorSet createFinishAnim(Context context, FrameLayout whole, LinearLayout panel) {
        AnimatorSet anim = new AnimatorSet();
        // As in createRowAnim and createIconAnim, the outer set wraps a single child set, so the
        // screen has one animator to start or cancel.
        anim.playTogether(createFadeSlideAnimator(context, whole, panel));
        return anim;
    }
}
