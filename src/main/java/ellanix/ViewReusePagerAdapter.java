package ellanix;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Pager adapter that hands pages removed from the pager back to getItemView for reuse.
 */
public abstract class ViewReusePagerAdapter extends PagerAdapter {
    private final LinkedList<View> recycled = new LinkedList<View>();

    public abstract int getItemCount();

    public abstract View getItemView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(position, recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
