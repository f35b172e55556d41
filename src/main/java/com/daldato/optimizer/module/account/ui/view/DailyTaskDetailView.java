package com.daldato.optimizer.module.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ellanix.CloseTaskDetailListener;

/**
 * The slide-up panel with a task's details. A tap on its dimmed backdrop asks the listener to
 * close it.
 */
public class DailyTaskDetailView extends FrameLayout implements View.OnClickListener {
    private CloseTaskDetailListener listener;

    public DailyTaskDetailView(Context context) {
        this(context, null);
    }

    public DailyTaskDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnCloseTaskDetailListener(CloseTaskDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCloseTaskDetail();
        }
    }
}
