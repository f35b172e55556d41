package ellanix;

import android.support.v4.app.Fragment;

/**
 * One tab of a BaseTabActivity: its index, title and fragment class, and the fragment once the
 * pager has made it.
 */
public class ListItem {
    public final int index;
    public final String title;
    public final Class fragmentClass;
    public Fragment fragment;

    public ListItem(int index, String title, Class fragmentClass) {
        this.index = index;
        this.title = title;
        this.fragmentClass = fragmentClass;
    }
}
