package com.daldato.optimizer.module.treasurebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The home feature grid; it shows all its rows (it sits inside a scrolling page).
 */
public class HomeGridView extends GridView {

    public HomeGridView(Context context) {
        super(context);
    }

    public HomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
