package ellanix;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The list passed to the constructor is kept by reference, not copied.
 */
public class FragmentListAdapter extends an {
    private List fragments = new ArrayList();
    private af manager;

    public FragmentListAdapter(af fragmentManager, List fragmentList) {
        super(fragmentManager);
        this.manager = fragmentManager;
        this.fragments = fragmentList;
    }

    /**
     * Empties the caller's own list as well, since it is the same object.
     */
    public void clearFragments() {
        this.fragments.clear();
    }

    @Override
    public Fragment a(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int b() {
        return this.fragments.size();
    }
}
