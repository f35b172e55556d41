/*
 * Keeps detached page views in scrap heaps so a pager adapter can reuse them. There is one
 * SparseArray per view type, keyed by the position each view last showed. setViewTypeCount must
 * run first because it builds the heaps, and RecyclingPagerAdapter calls it in its constructor.
 * addScrapView files a view, and obtainView returns and removes a matching or fallback view.
 * clearScrap moves active views into the heaps and then trims them. With one view type every call
 * uses the first heap and ignores the type.
 */
package ellanix;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler
{
    /**
     * Non-null entries here are moved into the heaps by clearScrap, and this array's length caps
     * each heap's size when trimming.
     */
    private View[] activeViews;
    /**
     * View type for each slot of activeViews; clearScrap resets a moved slot to -1.
     */
    private int[] activeViewTypes;
    private SparseArray[] scrapViews;
    /**
     * The heap for type 0, used directly whenever only one view type exists.
     */
    private SparseArray mCurrentScrapViews;

    private int viewTypeCount;

    public ViewRecycler()
    {
        // Empty arrays let clearScrap and trimScrap read their lengths before anything else has
        // been set.
        this.activeViews = new View[0];
        this.activeViewTypes = new int[0];
    }

    public void setViewTypeCount(int viewTypeCount)
    {
        // Fewer than one type would leave no heap at all for scrapped views.
        if (viewTypeCount < 1)
        {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        SparseArray[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++)
        {
            scrapViews[i] = new SparseArray();
        }

        this.viewTypeCount = viewTypeCount;
        this.mCurrentScrapViews = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * Any value from zero up passes. clearScrap applies this to a stored view type, so a slot
     * typed -1 is dropped rather than filed.
     */
    protected boolean isValidPosition(int position)
    {
        return position >= 0;
    }

    View obtainView(int position, int viewType)
    {
        // With one type, viewType is not checked at all. Otherwise an out-of-range type returns
        // null, so the caller builds a fresh view.
        if (this.viewTypeCount == 1)
        {
            return findScrapView(this.mCurrentScrapViews, position);
        }
        else if (viewType >= 0 && viewType < this.scrapViews.length)
        {
            return findScrapView(this.scrapViews[viewType], position);
        }
        return null;
    }

    @SuppressLint("NewApi")
    void addScrapView(View scrap, int position, int viewType)
    {
        if (this.viewTypeCount == 1)
        {
            // put replaces any view already stored at that position, so each heap holds at most
            // one view per position.
            this.mCurrentScrapViews.put(position, scrap);
        }
        else
        {
            this.scrapViews[viewType].put(position, scrap);
        }

        // Clearing the delegate keeps a reused view from carrying the old page's accessibility
        // delegate. The SDK check is needed because setAccessibilityDelegate exists only from API
        // 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            scrap.setAccessibilityDelegate(null);
        }
    }

    @SuppressLint("NewApi")
    void clearScrap()
    {
        View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;
        boolean multipleScraps = this.viewTypeCount > 1;
        SparseArray scrapViews = this.mCurrentScrapViews;
        for (int i = activeViews.length - 1; i >= 0; i--)
        {
            View victim = activeViews[i];
            if (victim != null)
            {
                int whichScrap = activeViewTypes[i];
                // The slot is emptied before the view is filed, so a view never sits in both the
                // active list and a heap. The slot index becomes the heap key.
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!isValidPosition(whichScrap))
                {
                    continue;
                }

                if (multipleScraps)
                {
                    // With several types each view goes to its own type's heap; with one type the
                    // first heap stays selected.
                    scrapViews = this.scrapViews[whichScrap];
                }
                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        // Trimming runs after every view has been filed, so the cap applies to the final heap
        // sizes.
        trimScrap();
    }

    @SuppressLint("NewApi")
    private void trimScrap()
    {
        final int activeLength = this.activeViews.length;
        final int scrapLength = this.viewTypeCount;
        final SparseArray[] scrapViews = this.scrapViews;

        // Remove scrap views from the end until each heap holds no more than the active views
        for (int i = 0; i < scrapLength; i++)
        {
            final SparseArray scrap = scrapViews[i];
            final int scrapCount = scrap.size();
            // Example: 5 scrap views and 2 active views give an excess of 3, so the entries at
            // indexes 4, 3 and 2 are removed. Zero or negative excess removes nothing.
            final int excess = scrapCount - activeLength;
            int last = scrapCount - 1;
            for (int j = 0; j < excess; j++)
            {
                // SparseArray keeps keys in ascending order, so this drops the highest positions
                // first.
                scrap.remove(scrap.keyAt(last));
                last--;
            }
        }
    }

    /**
     * Example: heap keys are {1, 4, 7}. Position 4 returns and removes the view at 4. Position 5
     * has no match, so the view at 7, the highest key, is returned and removed. An empty heap
     * returns null.
     */
    static View findScrapView(SparseArray scrapViews, int position)
    {
        final int length = scrapViews.size();
        if (length > 0)
        {
            final int index = length - 1;
            // See if we still have a view for this position.
            for (int i=0; i<length; i++)
            {
                int fromPosition = scrapViews.keyAt(i);
                View view = (View) scrapViews.get(fromPosition);
                if (fromPosition == position)
                {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // With no exact match, the last entry, which has the highest position, is handed out
            // instead.
            int fromPosition = scrapViews.keyAt(index);
            View view_ = (View) scrapViews.valueAt(index);
            scrapViews.remove(fromPosition);
            return view_;
        }
        return null;
    }
}
