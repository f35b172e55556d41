package com.daldato.optimizer.module.appmgr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ellanix.ViewUtils;

/**
 * A horizontal bar split into the value's share of the maximum and the rest: value 30 of 120
 * fills a quarter of the bar.
 */
public class RatingInfoBar extends LinearLayout {
    private View valueView;
    private View restView;
    private long maxValue;

    public RatingInfoBar(Context context) {
        this(context, null);
    }

    public RatingInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        valueView = new View(context);
        restView = new View(context);
        addView(valueView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 0));
        addView(restView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Shows the value against the maximum set before; each part is drawn with a colour or
     * drawable resource.
     */
    public void setValue(long value, int valueRes, int restRes) {
        ViewUtils.setBackground(valueView, getResources().getDrawable(valueRes));
        ViewUtils.setBackground(restView, getResources().getDrawable(restRes));
        float share = maxValue > 0 ? Math.min(1f, Math.max(0f, (float) value / maxValue)) : 0f;
        ((LayoutParams) valueView.getLayoutParams()).weight = share;
        ((LayoutParams) restView.getLayoutParams()).weight = 1f - share;
        requestLayout();
    }
}
