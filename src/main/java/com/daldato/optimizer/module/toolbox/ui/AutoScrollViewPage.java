package com.daldato.optimizer.module.toolbox.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, once started, moves to the next page every interval milliseconds.
 */
public class AutoScrollViewPage extends ViewPager {

    private long interval = 3000L;
    private boolean running;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (running && getAdapter() != null && getAdapter().getCount() > 0) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
                postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPage(Context context) {
        super(context);
    }

    public AutoScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void start() {
        stop();
        running = true;
        postDelayed(advance, interval);
    }

    public void stop() {
        running = false;
        removeCallbacks(advance);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
