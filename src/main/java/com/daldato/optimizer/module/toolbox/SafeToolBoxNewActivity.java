/*
 * Tabbed toolbox home screen with four fragment tabs, a search bar and download and back buttons.
 * onCreate fills the tab titles, tab keys and handler before the base class setup, then binds
 * views and starts the background load task. The launch extras can mark a status-bar launch and
 * preselect a tab by key. Each tab opening reports a stats event and posts a refresh task. Message
 * 101 updates the search hint, and the cached tab lists are cleared when the screen has not been
 * opened for over twelve hours.
 */
package com.daldato.optimizer.module.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.download.DownloadMgrActivity;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

import ellanix.AlarmHelper;
import ellanix.ActivityHook;
import ellanix.BaseTabActivity;
import ellanix.ConfigUtils;
import ellanix.DetailRequester;
import ellanix.IntentExtrasReader;
import ellanix.ListItem;
import ellanix.PackageLauncher;
import ellanix.SafeToolBoxApplicationFragment;
import ellanix.SafeToolBoxGameFragment;
import ellanix.SafeToolBoxLoadTask;
import ellanix.SafeToolBoxRefreshTask;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToolboxFragment;
import ellanix.ToolboxPrefs;
import ellanix.ToolboxTopicFragment;
import ellanix.UiHandler;

import java.util.ArrayList;

public class SafeToolBoxNewActivity extends BaseTabActivity
        implements
            View.OnClickListener,
            ActivityHook {
    /**
     * Index i of tabTitles, tabKeys and the ListItem ids in addTabs all describe the same tab, so
     * the three must change together.
     */
    private ArrayList tabTitles; // Tab title list

    /**
     * Matched against the tb_tab_mode extra to preselect a tab and against fixed strings in
     * openTab to choose its stats event.
     */
    private ArrayList tabKeys; // Tab key

    private Handler handler;
    
    private LinearLayout searchLayout;

    private TextView searchText;

    private ImageView searchButton;

    /**
     * Last word delivered by message 101; passed to the search screen only while the hint differs
     * from the default hint.
     */
    private String searchWord;
    
    private ImageView backButton;

    private ImageView downloadButton; 
    
    private DetailRequester tabController;
    
    public static DetailRequester getTabController(SafeToolBoxNewActivity instance) {
        return instance.tabController;
    }
    
    public static Handler getTabHandler(SafeToolBoxNewActivity instance) {
        return instance.handler;
    }
    
    public static ArrayList getTabListA(SafeToolBoxNewActivity instance) {
        return instance.tabItems;
    }
    
    public static ArrayList getTabListB(SafeToolBoxNewActivity instance) {
        return instance.tabItems;
    }
    
    public static ArrayList getTabListC(SafeToolBoxNewActivity instance) {
        return instance.tabItems;
    }
    
    public static ArrayList getTabListD(SafeToolBoxNewActivity instance) {
        return instance.tabItems;
    }
    
    public static ArrayList getTabListE(SafeToolBoxNewActivity instance) {
        return instance.tabItems;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.toolbox_activity_mian_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate so the tab lists and handler already exist during
        // base class setup.
        initData();

        super.onCreate(savedInstanceState);

        bindViews();

        Intent intent = getIntent();
        // Both integer extras default to -1 when absent.
        int from = IntentExtrasReader.getInt(intent, "extra.from", -1);
        int colpos = IntentExtrasReader.getInt(intent, "statusbar_report", -1);
        String whereTab = IntentExtrasReader.getString(intent, "tb_tab_mode");
        if (intent != null) {
            // Source 3 is a status-bar launch: st_fnt is reported only when statusbar_report is
            // 11, while st_fn and the last-used time are always recorded.
            if (3 == from) {
                AlarmHelper.setShowType(this, 1);

                // report toolbox status bar launch
                if (colpos == 11) {
                    StatsReporter.getInstance(this).reportEvent("toolbox",
                            "st_fnt", 1);
                }
                StatsReporter.getInstance(this).reportEvent("toolbox", "st_fn", 1);

                // update toolbox status bar last showing time
                PackageLauncher.setStatusBarUsedTimeItem(this, 2, System.currentTimeMillis());
            }
            
            if (whereTab != null) {
                // Unknown keys match nothing and leave the default tab selected.
                for (int i = 0; i < tabKeys.size(); i++) {
                    if (whereTab.equals(tabKeys.get(i))) {
                        setTabSelected(i, true);
                        // When the current tab is 0 after selection, openTab is called directly so
                        // its stats event and refresh still happen.
                        if (currentTab == 0) {
                            openTab(currentTab);
                        }
                        break;
                    }
                }
            }
        }
        // 检查安全工具定时刷新列表数据.
        checkDailyReset();

        StatsReporter.getInstance(this).reportEvent("toolbox", "tb_home", 1);
    }

    /**
     * Migration runs before the check time is read. The check time is rewritten on every open, so
     * the lists are cleared only after 12 hours without an open. Example: last check at T and now
     * T + 13 h, a difference of 46,800,000 ms, which exceeds 43,200,000, so the lists are cleared.
     */
    private void checkDailyReset() {
        ToolboxPrefs.migrateConfig(this);
        
        // 判断当前刷新时间是否超过12小时.
        long checkTime = ToolboxPrefs.getCheckTime(this, 0);
        long interval = 43200000; // 12h
        if (System.currentTimeMillis() - checkTime > interval) {
            ToolboxPrefs.clearCachedLists(this);
        }
        ToolboxPrefs.setCheckTime(this, System.currentTimeMillis());
    }

    /**
     * 填充此Activity中子Fragement列表
     * 
     * @param ItemList List<ListItem>
     * @return int 未失败.
     */
    @Override
    protected int addTabs(ArrayList ItemList) {
        // Always returns 0, and the order of adds sets the tab positions that tabKeys relies on.
        ItemList.add(new ListItem(0, (String) tabTitles.get(0),
                ToolboxFragment.class));
        ItemList.add(new ListItem(1, (String) tabTitles.get(1),
                SafeToolBoxGameFragment.class));
        ItemList.add(new ListItem(2, (String) tabTitles.get(2),
                SafeToolBoxApplicationFragment.class));
        ItemList.add(new ListItem(3, (String) tabTitles.get(3),
                ToolboxTopicFragment.class));
        return 0;
    }
    
    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        // Every tab change goes through openTab for reporting and refresh.
        openTab(position);
    }

    private void initData() {
        // Init tab title list
        tabTitles = new ArrayList();
        tabTitles.add(0, getResources().getString(R.string.tab_huanyouquan));
        tabTitles.add(1, getResources().getString(R.string.tab_game));
        tabTitles.add(2, getResources().getString(R.string.tab_application));
        tabTitles.add(3, getResources().getString(R.string.tab_topic));

        // Init tab key list
        tabKeys = new ArrayList();
        tabKeys.add(0, "toolbox_recommend");
        tabKeys.add(1, "toolbox_exchange_game");
        tabKeys.add(2, "toolbox_exchange_application");
        tabKeys.add(3, "topic_fragment");

        handler = new UiHandler(this);

        tabController = DetailRequester.getInstance();
        
    }

    private void bindViews() {
        // Init back button
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        // Init search layout
        searchLayout = (LinearLayout) findViewById(R.id.edit_search_layout);
        searchLayout.setOnClickListener(this);
        // INVISIBLE hides the search bar but keeps its layout space.
        if (ConfigUtils.readConfigFlag(this, "filter_assist", false)) {
            searchLayout.setVisibility(View.INVISIBLE);
        }
        
        searchText = (TextView) findViewById(R.id.search_text);

        searchButton = (ImageView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
        
        downloadButton = (ImageView) findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(this);

        // The load task starts only after every view above has been looked up and wired.
        TaskExecutor.getInstance().executeBkg(new SafeToolBoxLoadTask(this));
    }

    /**
     * A negative position skips the pager move. When isSetCheck is false, the indicator is also
     * selected directly and the pager moves without smooth scrolling.
     */
    public void setTabSelected(int position, boolean isSetCheck) {
        if (position >= 0) {
            viewPager.setCurrentItem(position, isSetCheck);
        }
        
        if (!isSetCheck) {
            tabIndicator.selectTab(position);
        }
    }

    private void openTab(int position) {
        // The position must be 0 to 3, the range of tabKeys.
        String key = (String) tabKeys.get(position);

        if (!TextUtils.isEmpty(key)) {
            if (key.equals("topic_fragment")) {
                StatsReporter.getInstance(this).reportEvent("toolbox",
                        "st_ts", 1);
            } else if (key.equals("toolbox_recommend")) {
                StatsReporter.getInstance(this).reportEvent("toolbox",
                        "st_hc", 1);
            } else if (key.equals("toolbox_exchange_game")) {
                StatsReporter.getInstance(this).reportEvent("toolbox",
                        "st_gs", 1);
            } else if (key.equals("toolbox_exchange_application")) {
                StatsReporter.getInstance(this).reportEvent("toolbox",
                        "st_as", 1);
            }
            
            // The refresh is posted to the pager's queue, so it runs on the UI thread after the
            // current work.
            viewPager.post(new SafeToolBoxRefreshTask(this, position));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while finishing are dropped so views are not touched.
        if (!isFinishing()) {
            switch (msg.what) {
                case 101: {
                    searchWord = ((String) msg.obj);
                    String searchHint;
                    // A null or empty word falls back to the default hint; otherwise the word is
                    // formatted into str_search_text.
                    if (TextUtils.isEmpty(searchWord)) {
                        searchHint = getResources().getString(R.string.str_search_hint);
                    } else {
                        searchHint = getResources().getString(R.string.str_search_text, searchWord);
                    }

                    searchText.setHint(searchHint);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.edit_search_layout) {
            Intent intent = new Intent(this, AppsSearchActivity.class);
            startActivity(intent);
            StatsReporter.getInstance(this).reportEvent("toolbox",
                    "st_sbc", 1);
        } else if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.search_btn) {
            // Comparing the hint with the default text shows whether a word was delivered.
            // Example: after message 101 with a word, the hint differs, so search_word is sent and
            // its own stats event fires.
            String textHit = (String) searchText.getHint();
            Intent intent = new Intent(this, AppsSearchActivity.class);
            if (!textHit.equals(getResources().getString(R.string.str_search_hint))) {
                intent.putExtra("search_word", searchWord);
                StatsReporter.getInstance(this).reportEvent("st_sbtc",
                        searchWord, 1);
            }
            launchActivity(intent);
        } else if (id == R.id.download_btn) {
            Intent intent = new Intent(this, DownloadMgrActivity.class);
            launchActivity(intent);
            StatsReporter.getInstance(this).reportEvent("toolbox",
                    "st_dcc", 1);
        }
    }
}
