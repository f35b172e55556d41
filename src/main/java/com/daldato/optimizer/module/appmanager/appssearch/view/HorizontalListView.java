package com.daldato.optimizer.module.appmanager.appssearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A row of items side by side that scrolls sideways (the screenshots of an app).
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
