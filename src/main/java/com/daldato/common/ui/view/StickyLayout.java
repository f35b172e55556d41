package com.daldato.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import ellanix.OnGiveUpTouchEventListener;
import ellanix.OnHeaderHeightUpdateListener;

/**
 * A vertical layout of a header (first child) over content (second child). While sticky, a
 * vertical drag shrinks the header down to the minimum height or grows it back to its full
 * height; the content takes part only when its listener gives the drag up. On release the
 * header settles on whichever end is nearer.
 */
public class StickyLayout extends LinearLayout {
    private View header;
    private int originalHeaderHeight;
    private int headerHeight;
    private int minHeight;
    private boolean sticky = true;
    private OnGiveUpTouchEventListener giveUpListener;
    private OnHeaderHeightUpdateListener heightListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMinHeight() {
        return minHeight;
    }

    /**
     * The header's current height.
     */
    public int getHeaderHeight() {
        return headerHeight;
    }

    /** The full height the header grows back to. */
    public void setOriginalHeaderHeight(int height) {
        this.originalHeaderHeight = height;
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        this.giveUpListener = listener;
    }

    public void setOnHeaderHeightUpdateListener(OnHeaderHeightUpdateListener listener) {
        this.heightListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header == null && getChildCount() > 0) {
            header = getChildAt(0);
            if (originalHeaderHeight == 0) {
                originalHeaderHeight = header.getHeight();
            }
            headerHeight = header.getHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!sticky || header == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                if (downY <= headerHeight) {
                    return true;
                }
                if (dy < 0) {
                    return headerHeight > minHeight;
                }
                return giveUpListener != null && giveUpListener.giveUpTouchEvent(event)
                        && headerHeight < originalHeaderHeight;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!sticky || header == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                setHeaderHeight(headerHeight + (int) (y - lastY));
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = headerHeight * 2 > originalHeaderHeight + minHeight ? originalHeaderHeight
                        : minHeight;
                smoothSetHeaderHeight(target);
                return true;
            default:
                return true;
        }
    }

    /**
     * Sets the header height, kept between the minimum and the full height, and tells the
     * listener.
     */
    public void setHeaderHeight(int height) {
        height = Math.max(minHeight, Math.min(originalHeaderHeight, height));
        if (height == headerHeight) {
            return;
        }
        headerHeight = height;
        header.getLayoutParams().height = height;
        header.requestLayout();
        if (heightListener != null) {
            heightListener.onHeaderHeightUpdate(originalHeaderHeight, height);
        }
    }

    private void smoothSetHeaderHeight(int target) {
        ValueAnimator animator = ValueAnimator.ofInt(headerHeight, target);
        animator.setDuration(200);
        animator.addUpdateListener(new HeightUpdater(this));
        animator.start();
    }

    /** Animates the header height from one value to another over duration ms. */
    public void animateToHeight(int from, int to, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new HeightUpdater(this));
        animator.start();
    }

    private static class HeightUpdater implements ValueAnimator.AnimatorUpdateListener {
        private final StickyLayout layout;

        HeightUpdater(StickyLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layout.setHeaderHeight(((Integer) animation.getAnimatedValue()).intValue());
        }
    }
}
