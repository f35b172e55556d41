package com.daldato.optimizer.module.netflowmgr.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the banner pager; the dot of the shown banner is filled.
 */
public class BannerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Banners the adapter really holds: BannerPagerAdapter repeats them, so its own count is
     * used when it tells one.
     */
    private int getDotCount() {
        if (pager == null || pager.getAdapter() == null) {
            return 0;
        }
        if (pager.getAdapter() instanceof ellanix.BannerPagerAdapter) {
            return ((ellanix.BannerPagerAdapter) pager.getAdapter()).getDataCount();
        }
        return pager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getDotCount();
        if (count <= 1) {
            return;
        }
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        int selected = pager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
