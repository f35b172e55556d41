/*
 * Pages NetflowState items as BillInfoCardView cards in a ViewPager. instantiateItem builds a
 * fresh card for each page through bindCard and adds it to the container. destroyItem removes it,
 * and isViewFromObject works because the page object is that same view.
 */
package ellanix;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SummaryPagerAdapter extends PagerAdapter {

    private List mItems;
    private BaseActivity mFragment;

    public SummaryPagerAdapter(BaseActivity fragment, List items) {
        mFragment = fragment;
        mItems = items;
    }

    /**
     * Reuses the given view as the card when one is passed and creates one otherwise; either way
     * bindData runs before setItem.
     */
    public View bindCard(int position, View view) {
        NetflowState item = (NetflowState) mItems.get(position);
        BillInfoCardView card = null;
        if (view != null) {
            card = (BillInfoCardView) view;
        } else {
            card = new BillInfoCardView(mFragment);
        }
        card.bindData(mFragment, item);
        card.setItem(item);
        return card;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        View view = bindCard(position, null);
        // Inserts at the page position when the container already has more children than that,
        // otherwise appends.
        if (position < container.getChildCount()) {
            container.addView(view, position);
        } else {
            container.addView(view);
        }
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
