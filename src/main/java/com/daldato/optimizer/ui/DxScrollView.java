package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body under a StickyLayout header; a ScrollView whose scroll position the header
 * listener reads.
 */
public class DxScrollView extends ScrollView {

    public DxScrollView(Context context) {
        super(context);
    }

    public DxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
