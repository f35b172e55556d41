/*
 * Serves a pager with fragments taken by position from a list given at construction; the count is
 * that list's size, and clearFragments empties the list.
 */
package ellanix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List fragments = new ArrayList();
    private FragmentManager manager;

    public FragmentListAdapter(FragmentManager fragmentManager, List fragmentList) {
        super(fragmentManager);
        this.manager = fragmentManager;
        // Keeps the caller's list itself, not a copy, so clearFragments also empties the caller's
        // list and the initial ArrayList is dropped.
        this.fragments = fragmentList;
    }

    public void clearFragments() {
        this.fragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
