package ellanix;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link PagerAdapter} which recycles views for new pages.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter
{
    private final ViewRecycler recycler;

    public RecyclingPagerAdapter()
    {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler recycler)
    {
        this.recycler = recycler;
        // Called from the constructor before subclass fields are set, so overrides must not rely
        // on instance state. A result below 1 throws IllegalArgumentException.
        this.recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Scrap is dropped before the pager is told of the change, so views bound to old data are
        // not handed out again.
        this.recycler.clearScrap();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        View view = null;
        int type = getItemViewType(position);
        // Type -1 opts out of reuse, and getView then gets a null convertView.
        if (type != -1)
        {
            View recycledView = this.recycler.obtainView(position, type);
            if (recycledView != null)
            {
                view = recycledView;
            }
        }

        // convertView is null or a scrapped view of the same type, possibly from another position.
        // getView must rebind it fully.
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        View view = (View) object;
        container.removeView(view);
        // The type is computed again from the position. It must match the type the view was
        // created with, or the view goes into the wrong heap.
        int type = getItemViewType(position);
        if (type != -1)
        {
            this.recycler.addScrapView(view, position, type);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout file.
     *
     * @param position The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before
     *                  using. If it is not possible to convert this view to display the correct data, this method can create a new view.
     * @param parent The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Override this method to return the number of types of Views that will be created. The values
     * returned in {@link #getItemViewType(int)} should be in the range 0 to {@code viewTypeCount}
     * - 1.
     *
     * @return The number of types of Views that will be created by this adapter.
     */
    public int getViewTypeCount()
    {
        return 1;
    }

    /**
     * Get the type of View to be inflated for an item. This is used to help determine if a View
     * can be successfully re-used or not. Returning -1 indicates that a View can not be reused.
     *
     * @param position The position of the item within the adapter's data set for the item
     * @return An integer representing the type of View. Two Views should share the same type if the
     *         data being populated into them is the same.
     */
    public int getItemViewType(int position)
    {
        return 0;
    }
}
