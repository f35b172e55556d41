/*
 * Feeds a ViewPager from a fixed list of page views. Each page object is the View itself, so
 * instantiateItem adds the list entry to the pager, isViewFromObject compares by identity, and
 * destroyItem removes that same view again. The list must not be null, because getCount reads its
 * size.
 */
package ellanix;

import android.support.v4.view.PagerAdapter;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class BannerPagerAdapter3 extends PagerAdapter {

    private List views;
    private Context mContext;

    private final int pageCount = 0;
    /**
     * Cleared the first time page 0 is instantiated, so the stats event below is reported at most
     * once per adapter instance.
     */
    private boolean mFirstShow = true;

    public BannerPagerAdapter3(Context context, List list) {
        mContext = context;
        views = list;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position));

        if (position == 0 && mFirstShow) {
            mFirstShow = false;
            StatsReporter.getInstance(mContext).reportEvent("", "", 1);
        }

        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
