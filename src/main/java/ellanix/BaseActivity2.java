package ellanix;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * A screen that shows one fragment at a time in a container, each under a tab name. The screen's
 * own title bar back (ActionCallback) leads to onNavigateBack.
 */
public class BaseActivity2 extends BaseActivity implements ActionCallback {
    /**
     * Name of the tab shown last through showTabFragment.
     */
    protected String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /**
     * The layout set as content in onCreate; 0 leaves that to the screen.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * The tab the screen starts on. Fragments of other tabs go on the back stack, so the back key
     * returns from them; null puts every tab there.
     */
    protected String getTabTitle() {
        return null;
    }

    /**
     * Colours the status bar when the screen is created; the default keeps the theme's colour.
     */
    protected void applyStatusBarColor() {
    }

    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Shows the fragment of the tab in the container, reusing one already added under the tag.
     */
    protected void showTabFragment(int containerId, String tag, Class fragmentClass) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, fragmentClass.getName());
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (!tag.equals(getTabTitle())) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        currentTab = tag;
    }

    protected void replaceFragment(int containerId, String tag, Class fragmentClass) { showTabFragment(containerId, tag, fragmentClass); }

    @Override
    public void onFinish() {
        onNavigateBack();
    }

    /**
     * The title bar's back; the default closes the screen.
     */
    public void onNavigateBack() {
        finish();
    }
}
