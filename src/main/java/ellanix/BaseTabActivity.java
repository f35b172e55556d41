package ellanix;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxTitleBar;

import java.util.ArrayList;

/**
 * A screen of tabs: a title bar, a row of tab titles and a pager with one fragment a tab. The
 * default layout is R.layout.base_tab_activity; a screen with its own layout keeps the ids
 * base_tab_title_bar, base_tab_indicator and base_tab_pager.
 */
public abstract class BaseTabActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {
    protected ArrayList<ListItem> tabItems = new ArrayList<ListItem>();
    /**
     * Index of the tab shown.
     */
    protected int currentTab;
    protected ViewPager viewPager;
    protected TabIndicator tabIndicator;
    private DxTitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.base_tab_activity;
    }

    /**
     * Adds the screen's tabs to the list and returns the index of the tab to show first.
     */
    protected abstract int addTabs(ArrayList<ListItem> tabs);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (DxTitleBar) findViewById(R.id.base_tab_title_bar);
        viewPager = (ViewPager) findViewById(R.id.base_tab_pager);
        tabIndicator = (TabIndicator) findViewById(R.id.base_tab_indicator);

        int first = addTabs(tabItems);
        for (int i = 0; i < tabItems.size(); i++) {
            tabIndicator.addTab(tabItems.get(i).title, new TabClickListener(this, i));
        }
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        if (first < 0 || first >= tabItems.size()) {
            first = 0;
        }
        currentTab = first;
        viewPager.setCurrentItem(first, false);
        tabIndicator.selectTab(first);
    }

    public DxTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Called when the pager settles on a tab.
     */
    public void onTabSelected(int position) {
        currentTab = position;
    }

    @Override
    public void onPageSelected(int position) {
        tabIndicator.selectTab(position);
        onTabSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The row of tab titles; the selected one is shown selected.
     */
    public static class TabIndicator extends LinearLayout {

        public TabIndicator(Context context) {
            this(context, null);
        }

        public TabIndicator(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
        }

        void addTab(String title, View.OnClickListener listener) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.base_tab_text));
            tab.setOnClickListener(listener);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        public void selectTab(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
        }
    }

    private static class TabClickListener implements View.OnClickListener {
        private final BaseTabActivity activity;
        private final int position;

        TabClickListener(BaseTabActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            activity.viewPager.setCurrentItem(position, true);
        }
    }

    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final BaseTabActivity activity;

        TabPagerAdapter(BaseTabActivity activity, FragmentManager manager) {
            super(manager);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            ListItem item = activity.tabItems.get(position);
            item.fragment = Fragment.instantiate(activity, item.fragmentClass.getName());
            return item.fragment;
        }

        @Override
        public int getCount() {
            return activity.tabItems.size();
        }
    }
}
