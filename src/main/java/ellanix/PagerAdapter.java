/*
 * Abstract base for a paged view's adapter. Each ViewGroup overload casts and forwards to its View
 * overload, so a subclass may override either form. instantiateItem and destroyItem throw unless
 * one form is overridden, while the other update hooks do nothing. getCount and isViewFromObject
 * must be supplied. Observers registered here are told of changes through notifyDataSetChanged.
 */
package ellanix;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter
{
    /**
     * One observable per adapter, shared by register, unregister and notifyDataSetChanged.
     */
    private DataSetObservable dataSetObservable = new DataSetObservable();

    public void startUpdate(ViewGroup viewgroup)
    {
        startUpdate(((View) (viewgroup)));
    }

    public void startUpdate(View view)
    {
    }

    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        return instantiateItem(((View) (viewgroup)), i);
    }

    public Object instantiateItem(View view, int i)
    {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        destroyItem(((View) (viewgroup)), i, obj);
    }

    public void destroyItem(View view, int i, Object obj)
    {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(ViewGroup viewgroup, int i, Object obj)
    {
        setPrimaryItem(((View) (viewgroup)), i, obj);
    }

    public void setPrimaryItem(View view, int i, Object obj)
    {
    }

    public void finishUpdate(ViewGroup viewgroup)
    {
        finishUpdate(((View) (viewgroup)));
    }

    public void finishUpdate(View view)
    {
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object obj);

    /**
     * Null means there is no state to save, and restoreState ignores what it is given.
     */
    public Parcelable saveState()
    {
        return null;
    }

    public void restoreState(Parcelable parcelable, ClassLoader classloader)
    {
    }

    /**
     * Returns -1 for every object unless a subclass overrides it.
     */
    public int getItemPosition(Object obj)
    {
        return -1;
    }

    public void notifyDataSetChanged()
    {
        dataSetObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver datasetobserver)
    {
        dataSetObservable.registerObserver(datasetobserver);
    }

    public void unregisterDataSetObserver(DataSetObserver datasetobserver)
    {
        dataSetObservable.unregisterObserver(datasetobserver);
    }

    public CharSequence getPageTitle(int i)
    {
        return null;
    }

    public float getPageWidth(int i)
    {
        // Each page takes a width factor of 1.0 unless a subclass overrides it.
        return 1.0F;
    }
}
