package com.daldato.optimizer.module.netflowmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ellanix.WaveBackgroundView;

/**
 * The usage card's fill: a wave-coloured area whose height is the given share (0 to 1) of the view.
 */
public class WaveView extends FrameLayout {

    private final WaveBackgroundView fill;
    private float percent;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill = new WaveBackgroundView(this, context);
        addView(fill, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        requestLayout();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        int fillHeight = (int) (height * percent);
        fill.layout(0, height - fillHeight, right - left, height);
    }
}
