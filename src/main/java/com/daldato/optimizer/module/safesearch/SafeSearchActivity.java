/*
 * Runs a search screen with three parts: a header search box whose hint cycles through hot words,
 * a sectioned content list with a footer, and a launch path that turns the typed keyword into a
 * search URL and opens it in a browser. Background runnables and callbacks hand results back
 * through handler messages whose codes handleMessage switches on. Many public static accessors at
 * the end let those helper classes read and write the activity's private fields. Installs and
 * downloads of the companion search app (PACKAGE_NAME) and of a recommended app go through
 * DownloadManager tasks under PROJECT_NAME, and each user step is counted through StatsReporter.
 */
package com.daldato.optimizer.module.safesearch;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.ui.DxRevealButton;
import com.daldato.optimizer.utils.HttpUtils;

import ellanix.AppChangeEvent;
import ellanix.AppEvent;
import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.AppContextHolder;
import ellanix.ActivityHook;
import ellanix.AlertDialogBuilder;
import ellanix.AlarmHelper;
import ellanix.ApkInstaller;
import ellanix.BaseActivity;
import ellanix.BrowserInfo;
import ellanix.BroadcastHelper;
import ellanix.ConfigManager;
import ellanix.ConfigUtils;
import ellanix.Constants;
import ellanix.CommonUtils;
import ellanix.DownloadCallback;
import ellanix.DownloadHelper;
import ellanix.DrawableIcon;
import ellanix.DownloadInfo;
import ellanix.DownloadInfoOut;
import ellanix.DownloadManager;
import ellanix.FormatUtils;
import ellanix.HomeNewsLoader;
import ellanix.ImageLoader;
import ellanix.IntentExtrasReader;
import ellanix.IntentUtil;
import ellanix.ItemListener;
import ellanix.KpiFacade;
import ellanix.NetworkUtils2;
import android.animation.ObjectAnimator;
import ellanix.PackageHelper;
import ellanix.PackageManagerProvider;
import ellanix.PackageLauncher;
import ellanix.RecommendProvider;
import ellanix.SafeSearchAnimListener;
import ellanix.SafeSearchApp;
import ellanix.SafeSearchBrowserLoader;
import ellanix.SafeSearchCancelListener;
import ellanix.SafeSearchCloseClickListener;
import ellanix.SafeSearchEditorActionListener;
import ellanix.SafeSearchEntry2;
import ellanix.SafeSearchFetcher;
import ellanix.SafeSearchInfoClickListener;
import ellanix.SafeSearchInitRunnable;
import ellanix.SafeSearchKeyListener;
import ellanix.SafeSearchListAdapter;
import ellanix.SafeSearchListRunnable;
import ellanix.SafeSearchLoadRunnable;
import ellanix.SafeSearchLoadTask;
import ellanix.SafeSearchDismissListener;
import ellanix.SafeSearchPrefs;
import ellanix.SafeSearchReceiver;
import ellanix.SafeSearchRefreshTask;
import ellanix.SafeSearchResultCallback;
import ellanix.SafeSearchSearchClickListener;
import ellanix.SafeSearchSectionAdapter;
import ellanix.SafeSearchSubmitTask;
import ellanix.SafeSearchTextWatcher;
import ellanix.SafeSearchClickableSpan;
import ellanix.ServerUrls;
import ellanix.SettingsStore;
import ellanix.ShortcutCreator;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.UiHandler;
import ellanix.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * Takes clicks for every clickable view and tells them apart in onClick by identity. It also takes
 * app install and uninstall events through onAppEvent and handler messages through handleMessage.
 */
public class SafeSearchActivity extends BaseActivity implements View.OnClickListener, ItemListener, ActivityHook {

    /**
     * Package of the companion search app. It is checked for install and enabled state, preferred
     * as the launch target, and fetched by installBaiduSearch and openBaiduSearch.
     */
    private static final String PACKAGE_NAME = "com.baidu.searchbox";
    /**
     * Download-manager project key used by every task lookup here (getTasks, getTask,
     * buildDownloadInfo, buildBaiduInfo), so tasks filed under another project are never seen by
     * this screen.
     */
    private static final String PROJECT_NAME = "ssbbx";

    /**
     * This class never inflates the four section layouts itself; they are only stored and read
     * through the static get/set accessors near the end.
     */
    private LinearLayout secLayoutOne;
    private LinearLayout secLayoutTwo;
    private LinearLayout secLayoutThree;
    private LinearLayout secLayoutFour;

    // 关键词提示list
    private List hotList = new ArrayList();
    /**
     * Holds SafeSearchEntry2 items, as the casts in handleMessage and reportSearchBox require.
     * Each LOAD_HOT_WORDS_DONE message clears and refills it, while hotList above only gets
     * entries appended.
     */
    private List hotWords = new ArrayList();
    /**
     * Caps the copy into hotList: the loop breaks once it reaches index 9, so a single load
     * appends at most 10 entries.
     */
    private static final int HOT_WORDS_NUMBER = 10;

    /**
     * The header's input field; animateHotWord also moves it on its y axis.
     */
    private AutoCompleteTextView searchBoxTxt;
    private TextView goSearch;
    /**
     * Delay in milliseconds between two hot-word changes in the random cases; the sequential case
     * uses a literal 5000 of the same size.
     */
    private static final int ANIM_TIMES = 5000;

    // 自定义控件
    private RelativeLayout contentLayout;
    /**
     * initHomeNews hides contentLayout and shows this view; the two views are swapped back after
     * the news callback.
     */
    private RelativeLayout loadingLayout;
    private ListView expandableListView;
    /**
     * Created with no items in initViews; message 10 fills it.
     */
    private SafeSearchSectionAdapter expandableAdapter;

    /**
     * Indices of hot words already shown in the current random round. It is a Set, so picking an
     * index again does not grow it; the round ends only when it holds 5 distinct indices.
     */
    private Set usedIndex = new HashSet();
    /**
     * Set true on the first tap into the search box. Every hot-word case checks it and then stops
     * rescheduling itself, and nothing in this class sets it back to false, so the hint rotation
     * ends for good after that tap.
     */
    private boolean inputFlag = false;

    /**
     * Created in onCreate before loadHotWordsIfNeeded, which may post to it at once.
     */
    private Handler handler;

    /**
     * showFirstTimeShortcut compares the stored use count with this; 0 means the automatic
     * shortcut has not been made yet.
     */
    private static final int USE_MODE_LOCAL = 0;

    /**
     * Assigned in initData. showStartDialog, showExitDialog and the install paths call it without
     * a null check, so initData has to run before any of them.
     */
    private DownloadManager downloadManager;

    /**
     * Recommended app set by helpers through setSafeSearchApp. When it is null,
     * openSearchWithBrowser takes its simpler branch and refreshState skips the task lookup.
     */
    private SafeSearchApp currentApp = null;
    /**
     * App offered in the exit dialog. While it is set and not installed, pressing back on a
     * shortcut launch may show that dialog instead of closing.
     */
    private SafeSearchApp pendingApp = null;

    /**
     * Replaced each time the browser chooser dialog is built; HANDLE_INIT_SEARCH_BUTTON refreshes
     * it only when it is non-null.
     */
    private SafeSearchListAdapter listAdapter = null;
    private DxRevealButton revealButton;
    /**
     * One slot shared by the start dialog and the browser chooser; onBackPressed dismisses
     * whichever of them is showing.
     */
    private AlertDialogBuilder dialog;
    private AlertDialogBuilder exitDialog;

    /**
     * Holds the trimmed input until doSearch replaces it with APIURL plus the encoded text.
     * launchBrowser then encodes that whole string again as the url parameter. A value set through
     * setSearchText reaches startSearch without the prefix.
     */
    private String keyword;

    /**
     * Restored from the stored package on each resume. showBrowserChooser uses it only while that
     * package is still in appList.
     */
    private BrowserInfo selectedBrowser = null;
    /**
     * Together with dialogFlag, this limits the reloads checkNetworkAndLoad starts after a
     * hot-word load comes back empty.
     */
    private boolean dialogFlags = false;

    // 浏览器列表加载相关
    private static final String RD_BROWSER_FILE = "rd_browsers.txt";
    private static final String OR_BROWSER_FILE = "or_browsers.txt";
    /**
     * Filled by messages 7 and 6, the only places here that set them. queryBrowsers lists nothing
     * until both are non-null, and it tests package membership with a plain substring search on
     * them.
     */
    private String rdBrowsersContent;
    private String orBrowsersContent;

    /**
     * Made visible on the first tap into the search box; clicking it empties the text.
     */
    private ImageView clearImg;
    /**
     * Created in initViews with a default image, replaced in showExitDialog after recycle(), and
     * recycled and cleared in onDestroy.
     */
    private ImageLoader iconLoader = null;
    private TextView titleText;
    private ImageView backImg;

    /**
     * Starts as PACKAGE_NAME; helpers can replace it through setPredlPkg or setSearchHint.
     * refreshState and onAppEvent follow the install state of whatever package it names.
     */
    private String predlPkg = PACKAGE_NAME;
    /**
     * Read from config key "Mi". When true, the automatic shortcut on first search is skipped,
     * while the reveal button still makes one.
     */
    private boolean miFlag;

    private boolean isHomeNewsShown = false;
    /**
     * Set after the first LOAD_HOT_WORDS_DONE, even when the list was empty; read through
     * needsRefresh.
     */
    private boolean isHotWordsShown = false;
    private boolean isNewSempling = false;
    private View headView;
    private View footView;
    private View titleBar;

    /**
     * Read from the "from_sc" extra. Only when it is true does onBackPressed consider the exit
     * dialog.
     */
    private boolean isFromShortCut = false;

    /**
     * Listens for connectivity changes. initViews registers it and onDestroy unregisters it.
     */
    private BroadcastReceiver mNetWorkStateReceiver = new SafeSearchReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the handler must exist before hot words load, views before news load
        // (it toggles views found in initViews), and initData before showStartDialog (it needs
        // downloadManager).
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dx_layout_safesearch_activity);

        handler = new UiHandler(this);
        loadHotWordsIfNeeded();

        initViews();
        loadBrowsers();
        initHomeNews();
        // Clears the stored sss tip flag each time the screen is created.
        SafeSearchPrefs.setSssTip(this, false);
        initData();
        Intent i = getIntent();
        if (i != null) {

            // 用于桌面快捷方式的启动
            isFromShortCut = IntentExtrasReader.getBooleanExtra(i, "from_sc", false);

            // 状态栏启动
            int from = IntentExtrasReader.getIntExtra(i, "extra.from", -1);
            if (from == 3) {
                // A status-bar launch records its use time under item 1 and schedules alarm 1.
                PackageLauncher.setStatusBarUsedTimeItem(this, 1, System.currentTimeMillis());
                AlarmHelper.scheduleAlarm(this, 1);
            }
            boolean isHot = IntentExtrasReader.getBooleanExtra(i, "from_h", false);
            // True when CommonUtils reports safe mode, or when the companion search package is not
            // installed.
            boolean isPkgExist =
                    CommonUtils.isSafeMode(this) || !PackageHelper.isPackageInstalled(this, "com.baidu.searchbox");
            if (isHot && isPkgExist) {
                // The start dialog is limited by a stored count. For example, a stored 0 shows it
                // and stores 1, 1 shows it and stores 2, and from then on it is never shown. The
                // count rises even when showStartDialog skips the dialog because of a state-2
                // download.
                int callNum = SafeSearchPrefs.getDialogShowTimes(this);
                if (callNum < 2) {
                    showStartDialog();
                    callNum += 1;
                    SafeSearchPrefs.setDialogShowTimes(this, callNum);
                }
            }
        }

    }

    private final String rdBrowsersFile = RD_BROWSER_FILE;
    private final String orBrowsersFile = OR_BROWSER_FILE;

    private void loadBrowsers() {
        // The browser-list strings are set only by messages 6 and 7, so queryBrowsers finds
        // nothing until this loader's results have arrived.
        TaskExecutor.getInstance().executeBkg(new SafeSearchBrowserLoader(this));
    }

    private void initData() {
        // 获取下载管理器
        downloadManager = ConfigManager.getDownloadManager(this);
        // 记录进入安全搜索的时间
        SafeSearchPrefs.setEnterTime(this, System.currentTimeMillis());
        // 清除选中和提示的浏览器
        long currTime = System.currentTimeMillis();
        long lastCheckTime = SettingsStore.getLastCheckTime(this);
        // Clears the remembered browser once a day. If more than 86,400,000 ms (24 hours) have
        // passed since the last check, the stored choice is emptied and the check time reset; for
        // example, a check at 10:00 yesterday and a launch at 10:01 today clears it. onResume,
        // which runs afterwards, then finds it empty.
        if ((currTime - lastCheckTime) > 86400000) {
            PackageLauncher.setSafeSearchSelectedBrowser(this, "");
            SettingsStore.setLastCheckTime(this, currTime);
        }
        // Starts two background jobs: SafeSearchInitRunnable and SafeSearchLoadRunnable.
        initHotWords();
        loadSafeSearchTask();

        Intent intent = SafeSearchActivity.this.getIntent();
        int from = IntentExtrasReader.getIntExtra(intent, "extra.from", -1);
        IntentExtrasReader.getIntExtra(intent, "statusbar_report", 0);
        // The status-bar launch report (2) is sent only when extra.from is 3.
        if (from == 3) {
            StatsReporter.getInstance(SafeSearchActivity.this);
            StatsReporter.getInstance(SafeSearchActivity.this).report(2);
        }
    }

    private void refreshList() {
        // Called when cached hot words are stale, when a load came back empty and the network is
        // up, and through the refresh accessor.
        TaskExecutor.getInstance().executeBkg(new SafeSearchListRunnable(this));
    }

    private static final float DEFAULT_Y = 0f;
    /**
     * animateHotWord moves the search box's y from DEFAULT_Y to this, i.e. from 0 to -100 pixels.
     */
    private static final float OFFSET_Y = DEFAULT_Y - 100f;

    private void initViews() {
        // Read before any views are set up, so showFirstTimeShortcut sees the config value from
        // the first click.
        miFlag = ConfigUtils.readConfigFlag(this, "Mi", false);

        titleBar = findViewById(R.id.dx_common_title);
        ViewUtils.setBackground(titleBar, new ColorDrawable(getResources().getColor(R.color.tm_blue_15f)));
        titleText = ((TextView) findViewById(R.id.dx_common_title_text));
        backImg = (ImageView) findViewById(R.id.dx_common_title_back);
        backImg.setImageResource(R.drawable.dx_common_back_normal);
        backImg.setOnClickListener(this);
        backImg.setFocusable(true);
        titleText.setText(R.string.dx_safesearch_title);

        // The search box, clear button and search button live in this header, so they are found on
        // headView rather than on the activity.
        headView = createHeaderView();

        clearImg = (ImageView) headView.findViewById(R.id.sn_clear_btn);
        clearImg.setOnClickListener(this);
        searchBoxTxt = (AutoCompleteTextView) headView.findViewById(R.id.sn_search_txt);
        iconLoader = new ImageLoader(this, R.drawable.dx_default_image);

        searchBoxTxt.setOnClickListener(this);
        searchBoxTxt.setCursorVisible(false);
        searchBoxTxt.addTextChangedListener(new SafeSearchTextWatcher(this));
        searchBoxTxt.setOnEditorActionListener(new SafeSearchEditorActionListener(this));

        expandableListView = (ListView) findViewById(R.id.lv_over_search);
        goSearch = (TextView) headView.findViewById(R.id.dx_search_btn);
        goSearch.setOnClickListener(this);
        revealButton = (DxRevealButton) findViewById(R.id.reveal_button_text);
        revealButton.setOnClickListener(this);

        // Clicking the footer runs openBaiduSearch through onClick.
        footView = LayoutInflater.from(this).inflate(R.layout.footview, null, true);

        footView.setOnClickListener(this);

        // Header and footer are added before setAdapter, as older ListView versions require.
        expandableListView.addHeaderView(headView);
        expandableListView.addFooterView(footView);

        contentLayout = (RelativeLayout) findViewById(R.id.dx_safesearch_content);
        loadingLayout = (RelativeLayout) findViewById(R.id.dx_safesearch_loading);

        // Starts with no items; message 10 supplies the list later.
        expandableAdapter = new SafeSearchSectionAdapter(this, null);
        expandableListView.setAdapter(expandableAdapter);

        // Registers for app install and uninstall events; onDestroy removes the listener.
        AppInfoManager.getInstance(this).addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered through BroadcastHelper, but onDestroy unregisters it directly with
        // unregisterReceiver.
        BroadcastHelper.registerPublicReceiver(this, mNetWorkStateReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KpiFacade.sendVisitAction(this);
        // Runs on every resume, so installs and downloads finished while the screen was hidden
        // show up in the chooser list.
        refreshState();
        loadSavedBrowser();
    }

    private void loadSavedBrowser() {
        // Fills in only the package name. An empty stored value leaves selectedBrowser as it was
        // instead of clearing it.
        String pkg = PackageLauncher.getSafeSearchSelectedBrowser(this);
        if (!TextUtils.isEmpty(pkg)) {
            selectedBrowser = new BrowserInfo();
            selectedBrowser.packageName = pkg;
        }
    }

    /**
     * Named values of appState. The field can also hold a raw task state copied from the download
     * manager.
     */
    private static final int APP_STATE_DEFAULT = 0;
    private static final int APP_STATE_WAITING = 2;
    private static final int APP_STATE_INSTALLED = 7;

    private int appState;

    /**
     * Works out appState in three steps: reset to default, copy the state of the first download
     * task whose package matches currentApp, then override with installed if predlPkg is
     * installed. For example, a task in state 2 together with an installed predlPkg ends as 7. It
     * then posts message 5 to refresh the chooser list.
     */
    private void refreshState() {
        int length = 0;
        int i = 0;
        List downloading = ConfigManager.getDownloadManager(this).getTasks(PROJECT_NAME);
        appState = APP_STATE_DEFAULT;
        if ((downloading != null) && (downloading.size() > 0) && (currentApp != null)) {
            length = downloading.size();
            i = 0;
            while (i < length) {
                // Stops at the first matching task; any later task for the same package is
                // ignored.
                if (((DownloadInfoOut) downloading.get(i)).pkgName.equals(currentApp.packageName)) {
                    appState = ((DownloadInfoOut) downloading.get(i)).state;
                    break;
                }
                i++;
            }
        }
        if (PackageHelper.isPackageInstalled(this, predlPkg)) {
            appState = APP_STATE_INSTALLED;
        }
        Message msg = handler.obtainMessage(5);
        msg.sendToTarget();
    }

    @Override
    public void onBackPressed() {
        // An open dialog takes priority: back only dismisses it.
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
            return;
        }

        if (isFromShortCut) {
            if ((pendingApp != null) && (!PackageHelper.isPackageInstalled(this, pendingApp.packageName))) {
                checkExitTimeout();
                return;
            }
        }
        finish();
    }

    private void checkExitTimeout() {
        // The exit dialog appears only if the last recommendation was shown more than 259,200,000
        // ms (72 hours) ago. For example, one shown two days ago means the screen just finishes.
        // showExitDialog stores a new time, which restarts the wait.
        if ((System.currentTimeMillis() - SafeSearchPrefs.getRecommendAppTime(this)) > 259200000L) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        // A state-2 task for the pending app closes the screen at once, without showing the dialog
        // or updating the stored time.
        DownloadInfoOut task = downloadManager.getTask(PROJECT_NAME, pendingApp.packageName);
        if ((task != null) && (task.state == 2)) {
            finish();
            return;
        }

        exitDialog = new AlertDialogBuilder(this);
        LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.dx_layout_safesearch_dialog, null);
        ImageView iconImage = (ImageView) view.findViewById(R.id.baidu_icon);
        TextView desText = (TextView) view.findViewById(R.id.baidu_describe);
        // Recycles the current loader and builds a new one without a default image for the dialog
        // icon; onDestroy recycles whichever loader is current.
        if (iconLoader != null) {
            iconLoader.recycle();
        }
        iconLoader = new ImageLoader(this);
        iconLoader.displayImage(pendingApp.iconUrl, iconImage);
        desText.setText(pendingApp.description);
        exitDialog.setContentView(view);
        exitDialog.setPositiveButton(R.string.dx_btnok, new SafeSearchSearchClickListener(this));
        exitDialog.setNegativeButton(R.string.dx_safesearch_close, new SafeSearchCloseClickListener(this));
        exitDialog.setOnKeyListener(new SafeSearchKeyListener(this));
        // The time is stored before the dialog shows, so the 72-hour wait in checkExitTimeout
        // starts counting from this prompt.
        SafeSearchPrefs.setRecommendAppTime(this, System.currentTimeMillis());
        reportAction(1, 5, pendingApp.packageName);
        exitDialog.show();
    }

    private void initHomeNews() {
        // Shows the loading view until SafeSearchResultCallback answers; loadListItems calls this
        // again for a reload.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        HomeNewsLoader.loadHomeNews(this, new SafeSearchResultCallback(this));
    }

    private void loadHotWordsIfNeeded() {
        long currentTime = System.currentTimeMillis();
        long lastTime = SafeSearchPrefs.getLastHotwordTime(AppContextHolder.getContext());
        // Hot words are fetched again only if the last fetch is older than 14,400,000 ms (four
        // hours). Otherwise the cached list is read synchronously and posted as
        // LOAD_HOT_WORDS_DONE.
        if ((currentTime - lastTime) > 4 * 3600 * 1000) {
            refreshList();
        } else {
            List result = SafeSearchFetcher.loadHotWords(this);
            handler.obtainMessage(0, result).sendToTarget();
        }
    }

    /**
     * Message codes for handleMessage. The codes 6, 7 and 10 are handled as literals further down.
     */
    private static final int LOAD_HOT_WORDS_DONE = 0;
    private static final int HANDLE_SHOW_HOT_WORDS = 1;
    private static final int HANDLE_CHANGE_HOT_WORDS = 2;
    private static final int HANDLE_CHANGE_HOT_WORD_1 = 3;
    private static final int HANDLE_INIT_SEARCH_BUTTON = 5;

    /**
     * More than this many hot words switches to the random rotation; up to this many are shown in
     * order.
     */
    private static final int MAX_HOTWORDS_SIZE = 5;

    /**
     * Handles the messages posted to handler. Cases 1, 2 and 3 form the hot-word rotation,
     * rescheduling each other every 5 seconds until inputFlag is set; the other cases store loaded
     * data or refresh adapters.
     */
    @Override
    public void handleMessage(Message msg) {
        int result = 0;
        int i = 0;
        switch (msg.what) {

            case LOAD_HOT_WORDS_DONE: {
                // msg.obj must be an ArrayList, as the cast requires; an empty list leads to
                // checkNetworkAndLoad instead of a rotation.
                ArrayList hotWords = (ArrayList) msg.obj;
                this.hotWords.clear();
                this.hotWords.addAll(hotWords);

                int hotWordCount = this.hotWords.size();
                if (hotWordCount == 0) {
                    this.hotWords.clear();
                    checkNetworkAndLoad();
                } else {
                    // Picks the rotation mode: for example, 8 words start the random round through
                    // message 1, while 3 words start the sequential walk at index 0.
                    if (hotWordCount > MAX_HOTWORDS_SIZE) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.obtainMessage(HANDLE_CHANGE_HOT_WORD_1,
                                Integer.valueOf(0)).sendToTarget();
                    }

                    // Appends at most the first HOT_WORDS_NUMBER words to hotList; entries from
                    // earlier loads stay there.
                    while (i < this.hotWords.size()) {
                        hotList.add(this.hotWords.get(i));
                        if (i == HOT_WORDS_NUMBER - 1) {
                            break;
                        }
                        i++;
                    }
                }

                isHotWordsShown = true;
                break;
            }

            case HANDLE_SHOW_HOT_WORDS: {
                // Only reached when there are more than 5 words, so nextInt(5) always gives a
                // valid index. The round restarts with usedIndex emptied.
                if (!inputFlag) {
                    usedIndex.clear();
                    Random rand = new Random();
                    // 通过产生随机数的方式得到所有关键词在控件上展示的顺序
                    result = rand.nextInt(5);
                    usedIndex.add(Integer.valueOf(result));
                    animateHotWord(((SafeSearchEntry2) hotWords.get(result)).name);
                    handler.sendEmptyMessageDelayed(2,
                            ANIM_TIMES);
                }
                break;
            }

            case HANDLE_CHANGE_HOT_WORDS: {
                if (!inputFlag) {
                    // Picks from the whole list until 5 distinct indices have been shown; a
                    // repeated pick still shows a word but does not advance the round. Then it
                    // posts message 3 with index 5 after 5 s, so the sequential walk starts there.
                    if (usedIndex.size() < 5) {
                        Random rand = new Random();
                        result = rand.nextInt(hotWords.size());
                        animateHotWord(((SafeSearchEntry2) hotWords.get(result)).name);
                        usedIndex.add(Integer.valueOf(result));
                        handler.sendEmptyMessageDelayed(2,
                                ANIM_TIMES);
                    } else {
                        Message message = Message.obtain();
                        message.what = 3;
                        // Autoboxed to Integer so case 3 can unbox it.
                        message.obj = 5;
                        handler.sendMessageDelayed(message, 5000);
                    }
                }
                break;
            }

            // Walks the words in order from the index in msg.obj, one every 5 s. Past the end it
            // restarts: a random round when there are more than 5 words, otherwise index 0 at
            // once. For example, with 8 words it shows 5, 6 and 7, then index 8 is past the end
            // and a new random round begins.
            case HANDLE_CHANGE_HOT_WORD_1: {
                if (!inputFlag) {

                    int tmp = (Integer) msg.obj;
                    if (tmp <= hotWords.size() - 1) {
                        animateHotWord(((SafeSearchEntry2) hotWords.get(tmp)).name);
                        Message message = new Message();
                        message.what = HANDLE_CHANGE_HOT_WORD_1;
                        message.obj = (tmp + 1);
                        handler.sendMessageDelayed(message, 5000);
                    } else {
                        if (hotWords.size() > 5) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.obtainMessage(3, Integer.valueOf(0))
                                    .sendToTarget();
                        }
                    }
                }
                break;
            }

            case HANDLE_INIT_SEARCH_BUTTON:
                // Message 5 is posted after every change to appState or appList so the chooser
                // rows redraw.
                if (listAdapter != null)
                    listAdapter.notifyDataSetChanged();
                break;

            case 6:
                orBrowsersContent = (String) msg.obj;
                break;

            case 7:
                rdBrowsersContent = (String) msg.obj;
                break;

            case 10:
                // msg.obj is the full item list for the section adapter; the footer becomes
                // visible only once items arrive.
                expandableAdapter.setItems((List) msg.obj);
                expandableAdapter.notifyDataSetChanged();
                footView.setVisibility(View.VISIBLE);
                isNewSempling = true;
                break;

            default:
                break;

        }
    }

    private void checkNetworkAndLoad() {
        // Nothing is reloaded without a network. With one, the first call reloads and sets
        // dialogFlags; a later call reloads only while dialogFlag is true, and clears it.
        if (NetworkUtils2.isNetworkAvailable(this)) {
            if (!dialogFlags || dialogFlag) {
                dialogFlags = true;
                dialogFlag = false;
                refreshList();
            } else {
                String dialogString = getResources().getString(R.string.dx_safesearch_error);

                SpannableString msp = new SpannableString(dialogString);
                msp.setSpan(new SafeSearchClickableSpan(this), 11, dialogString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * doSearch appends the URI-encoded keyword to this prefix.
     */
    private static final String APIURL = "http://m.baidu.com/s?from=YOUR_FROM_ID&word=";

    private void openSearchWithBrowser() {
        // Chooses the target browser. Without a recommended app it uses PACKAGE_NAME when that is
        // installed and enabled, else the chooser. With one, it checks predlPkg's AppInfo and
        // whether predlPkg handles http links, then launches PACKAGE_NAME or predlPkg, or falls
        // back to the chooser.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(this, R.string.dx_keyword_empty, Toast.LENGTH_SHORT);
            return;
        }

        AppInfo info;
        // Only packageName is filled in; launchBrowser reads nothing else from it.
        BrowserInfo defaultBrowser = new BrowserInfo();
        if (currentApp == null) {
            if (isBaiduInstalled()) {
                defaultBrowser.packageName = PACKAGE_NAME;
                launchBrowser(defaultBrowser);
            } else {
                showBrowserChooser();
            }
        } else {
            info = AppInfoManager.getInstance(this).getAppInfo(predlPkg);
            boolean isNotInstall = (info == null) || info.isInstalled();
            if (isNotInstall && hasBrowserHandler(predlPkg)) {
                if (isBaiduInstalled()) {
                    defaultBrowser.packageName = PACKAGE_NAME;
                } else {
                    defaultBrowser.packageName = predlPkg;
                }
                launchBrowser(defaultBrowser);
            } else {
                showBrowserChooser();
            }
        }
    }

    private boolean isBaiduInstalled() {
        // A disabled package counts as not installed here.
        return PackageHelper.isPackageInstalled(this, PACKAGE_NAME)
                && PackageHelper.isPackageEnabled(this, PACKAGE_NAME);
    }

    private void doSearch() {
        // Rewrites keyword in place. For example, "cats and dogs" becomes APIURL +
        // "cats%20and%20dogs". onClick reads the text again before each call, so the prefix is
        // never added twice.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(this, R.string.safesearch_keyword_empty, Toast.LENGTH_SHORT);
            return;
        }
        keyword = APIURL + Uri.encode(keyword);
        openSearchWithBrowser();
    }

    private boolean hasBrowserHandler(String pkg) {
        // Matches the package against activities that handle VIEW for an http URI with the default
        // category. It returns false when no PackageManager is available.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://*"));
        PackageManager pm = PackageManagerProvider.getPackageManager(this);
        if (pm != null) {
            List list = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            for (Object ri : list) {
                if (((ResolveInfo) ri).activityInfo.packageName.equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showBrowserChooser() {
        // Rebuilds appList first, then decides in order: no browser gives a toast; a single
        // installed, enabled browser is launched directly; a remembered choice still in the list
        // is launched; otherwise a chooser dialog is shown.
        queryBrowsers();
        if (appList.size() == 0) {
            ToastUtil.showToast(this, R.string.safesearch_no_browser, Toast.LENGTH_SHORT);
        } else if (!((appList.size() != 1) || !(appList.get(0) instanceof BrowserInfo)
                || !PackageHelper.isPackageInstalled(this, ((BrowserInfo) appList.get(0)).packageName) || !PackageHelper
                    .isPackageEnabled(this, ((BrowserInfo) appList.get(0)).packageName))) {
            launchBrowser((BrowserInfo) appList.get(0));
        } else if ((selectedBrowser != null) && (containsBrowser(selectedBrowser.packageName))) {
            launchBrowser(selectedBrowser);
        } else {
            dialog = new AlertDialogBuilder(this);
            dialog.setTitle(R.string.dx_select_browser_title);
            listAdapter = new SafeSearchListAdapter(this);
            dialog.setAdapter((ListAdapter) listAdapter);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setOnCancelListener(new SafeSearchCancelListener(this));

            // 显示浏览器列表
            if (currentApp != null) {
                // The chooser report carries the recommended app's package, or "" when there is
                // none.
                StatsReporter.getInstance(this).report("ssb_dsb", currentApp.packageName, 1);
            } else {
                StatsReporter.getInstance(this).report("ssb_dsb", "", 1);
            }

        }
    }

    private boolean containsBrowser(String pkg) {
        // Linear scan that matches only BrowserInfo entries; queryBrowsers also uses it to avoid
        // adding a package twice.
        for (Object app : appList) {
            if ((app instanceof BrowserInfo) && (((BrowserInfo) app).packageName.equals(pkg))) {
                return true;
            }
        }
        return false;
    }

    private void animateHotWord(String hotWord) {
        // A 200 ms move of the search box up by 100 pixels; the word goes to
        // SafeSearchAnimListener along with the animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(searchBoxTxt, "y", new float[]{
                DEFAULT_Y, OFFSET_Y});
        animator.setDuration(200);
        animator.addListener(new SafeSearchAnimListener(this, hotWord));
        animator.start();
    }

    private boolean dialogFlag = false;

    @Override
    public void onClick(View v) {
        String which = null;

        if (v == searchBoxTxt) {
            // The first tap switches the box to typing mode; setting inputFlag stops the hot-word
            // rotation at its next scheduled message.
            searchBoxTxt.setCursorVisible(true);
            searchBoxTxt.setHint("");
            searchBoxTxt.setTextColor(getResources().getColor(R.color.tm_text_4));
            inputFlag = true;
            clearImg.setVisibility(View.VISIBLE);
        } else if (v == goSearch) {
            // Runs before the empty-keyword check in doSearch, so even a search with an empty box
            // can create the first-use shortcut.
            showFirstTimeShortcut();
            keyword = searchBoxTxt.getText().toString().trim();
            doSearch();
            // After doSearch, keyword is either still empty or the full URL, so this check follows
            // the input. reportSearchBox reads the box text again itself.
            if (!TextUtils.isEmpty(keyword)) {
                // 点击搜索框搜索
                reportSearchBox();

            }
        } else if (v == revealButton) {

            // Makes a shortcut to SafeSearchTransientActivity on every tap, whatever the stored
            // use count.
            ShortcutCreator.createShortcut(this, (String) getResources()
                            .getText(R.string.safesearch_name), R.drawable.safesearch_baidulogo,
                    SafeSearchTransientActivity.class.getName());
            ToastUtil.showToast(this, getString(R.string.safesearch_shortcut_ok),
                    Toast.LENGTH_SHORT);
            which = "ssb_sdc";
        } else if (v == clearImg) {
            searchBoxTxt.setText("");
        } else if (v == footView) {
            openBaiduSearch();
        } else if (v == backImg) {
            onBackPressed();
        }

        if (which != null) {
            StatsReporter.getInstance(this).report("ssb",
                    which, 1);
        }

    }

    private void showFirstTimeShortcut() {
        // Makes the shortcut once: only while the stored count is 0 and miFlag is false, and then
        // raises the count. With miFlag set the count never rises.
        int useTime = PackageLauncher.getSafeSearchUseTimes(this);
        if ((useTime == USE_MODE_LOCAL) && (!miFlag)) {
            ShortcutCreator.createShortcut(this, (String) getResources()
                            .getText(R.string.safesearch_name), R.drawable.safesearch_baidulogo,
                    SafeSearchTransientActivity.class.getName());
            StatsReporter.getInstance(this).report("ssb",
                    "ssb_acs", 1);
            PackageLauncher.setSafeSearchUseTimes(this, useTime + 1);
        }

    }

    private void reportSearchBox() {

        JSONObject params = new JSONObject();
        try {
            String word = searchBoxTxt.getText().toString().trim();
            boolean isHot = false;
            // ishotword is "1" when the trimmed text equals the name of any loaded hot word. A
            // failure while building params is swallowed, and the report is still sent with
            // whatever params hold.
            for (Object entry : this.hotWords) {
                if (word.equals(((SafeSearchEntry2) entry).name)) {
                    isHot = true;
                }
            }
            params.put("ishotword", isHot ? "1" : "0");
        } catch (Exception e) {
        }
        StatsReporter sr2 = StatsReporter.getInstance(this);
        sr2.report("ssb_sbc", params);
    }

    private void openBaiduSearch() {
        // If the app is installed but disabled, a toast is shown. If it is installed and enabled,
        // the search URL is opened in that package only, and only when it resolves, reported as op
        // 4. If it is not installed, the install path runs with from 2.
        if (PackageHelper.isPackageInstalled(this, PACKAGE_NAME)) {
            if (!PackageHelper.isPackageEnabled(this, PACKAGE_NAME)) {
                ToastUtil.showToast(this, getResources().getString(R.string.dx_browser_select_disabled),
                        Toast.LENGTH_SHORT);
                return;
            }
            Uri uri = Uri.parse("http://m.baidu.com/s?from=YOUR_FROM_ID&word=");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(PACKAGE_NAME);
            intent.setData(uri);
            if (IntentUtil.isIntentResolvable(this, intent)) {
                reportAction(2, 4, PACKAGE_NAME);
                startActivity(intent);
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.web_broswer_not_found),
                        Toast.LENGTH_SHORT);
            }
            return;
        }
        installItem(buildBaiduInfo(), 2);
    }

    private void installBaiduSearch() {
        // Looks for an APK in order: the recommend provider's path first, then a state-6 task
        // whose file still exists, and only then a new download confirmed through DownloadHelper.
        String apk = RecommendProvider.getPredlPath(this, PACKAGE_NAME);
        if (!TextUtils.isEmpty(apk)) {
            ApkInstaller.install(this, apk);
            // 后台安装量
            StatsReporter.getInstance(this).report("ssb",
                    "ss_bd_is", 1);
        } else {
            DownloadInfoOut task = downloadManager.getTask(PROJECT_NAME,
                    PACKAGE_NAME);
            if ((task != null) && (task.state == 6)
                    && (new File(task.buildFilePath()).exists())) {
                ApkInstaller.install(this, task.buildFilePath());
            } else {
                DownloadInfoOut downloadTask = new DownloadInfoOut(buildBaiduInfo());
                DownloadCallback download = new SafeSearchLoadTask(this, downloadTask);
                // DownloadHelper is given the APK size and SafeSearchLoadTask as callback.
                DownloadHelper.confirmDownloadIfNeeded(this, downloadTask.apkSize, true, download);
            }
        }
    }

    private void installItem(DownloadInfo item, final int from) {
        // A local APK is installed directly and reported as op 1; otherwise the download flow
        // starts with the same from value.
        String apk = findLocalApk(item.pkgName);
        if (!TextUtils.isEmpty(apk)) {
            ApkInstaller.install(this, apk);
            reportAction(from, 1, item.pkgName);
        } else {
            downloadItem(item, from);
        }
    }

    private void downloadItem(DownloadInfo item, final int from) {
        // SafeSearchSubmitTask keeps from, so its later reports can tell the search app (2) from a
        // recommended app (1).
        DownloadCallback download = new SafeSearchSubmitTask(this, item, from);
        DownloadHelper.confirmDownloadIfNeeded(this, item.apkSize, true, download);
    }

    private String findLocalApk(String pkg) {
        // Returns the recommend provider's path if there is one, else the file of a state-6 task
        // when it exists on disk, else null.
        String apk = RecommendProvider.getPredlPath(this, pkg);
        if (TextUtils.isEmpty(apk)) {
            DownloadInfoOut task = downloadManager.getTask(PROJECT_NAME, pkg);
            if ((task != null) && (task.state == 6)) {
                String filePath = task.buildFilePath();
                if ((new File(filePath).exists()))
                    return filePath;
            }
            apk = null;
        } else {
            return apk;
        }
        return apk;
    }

    private boolean installCurrentOrDownload() {
        // Returns true when a cached APK was installed. Otherwise it marks appState as waiting,
        // asks for a download and returns false; that path reads currentApp.apkSize, so currentApp
        // must be set.
        if (!installFromCache()) {
            appState = APP_STATE_WAITING;

            DownloadCallback download = new SafeSearchRefreshTask(this);
            DownloadHelper.confirmDownloadIfNeeded(this, currentApp.apkSize, true, download);
            return false;
        }
        return true;
    }

    private boolean installFromCache() {
        // False when there is no recommended app or the provider has no path for it.
        if (currentApp != null) {
            String apk = RecommendProvider.getPredlPath(this, currentApp.packageName);
            if (!TextUtils.isEmpty(apk)) {
                ApkInstaller.install(this, apk);
                return true;
            }
        }
        return false;
    }

    private DownloadInfo buildDownloadInfo(String project, SafeSearchApp rec) {
        // Copies the recommended app's fields into a task under the given project; savePath is
        // always Constants.apkDownloadDir.
        DownloadInfo task = new DownloadInfo();
        task.project = project;
        task.pkgName = rec.packageName;
        task.appName = rec.name;
        task.versionName = rec.versionName;
        task.versionCode = rec.versionCode;
        task.apkSize = rec.apkSize;
        task.apkUrl = rec.apkUrl;
        task.iconUrl = rec.iconUrl;
        task.savePath = Constants.apkDownloadDir;
        return task;
    }

    private DownloadInfo buildBaiduInfo() {
        // Fixed metadata for the companion app under PROJECT_NAME; apkSize is what DownloadHelper
        // is given when it decides whether to confirm.
        DownloadInfo task = new DownloadInfo();
        task.project = PROJECT_NAME;
        task.pkgName = PACKAGE_NAME;
        task.appName = getResources().getString(R.string.dx_baidu_search_name);
        task.versionName = "6.7";
        task.versionCode = 16787720;
        task.apkSize = 22214881L;
        task.apkUrl = "https://links.example/own/baidusearch/anquansousuo";
        task.iconUrl = "http://cdn.example/apks/icon/bdsearch_7272.jpg";
        task.savePath = Constants.apkDownloadDir;
        return task;
    }

    private void downloadCurrentApp() {
        DownloadInfo bd = buildDownloadInfo(PROJECT_NAME, currentApp);
        String filePath = bd.buildFilePath();
        if ((appState == 6) && (new File(filePath).exists())) {
            ApkInstaller.install(this, filePath);
        } else {
            ToastUtil.makeToast(this, getString(R.string.dx_toast_downloading), Toast.LENGTH_SHORT);
            installCurrentOrDownload();
            Message msg = handler.obtainMessage(5);
            msg.sendToTarget();
            if (currentApp != null) {
                StatsReporter.getInstance(this).report("ssb_ddc", currentApp.packageName, 1);
            } else {
                StatsReporter.getInstance(this).report("ssb_ddc", "", 1);
            }

        }
    }

    private void launchBrowser(BrowserInfo browserInfo) {
        // keyword already holds the search URL at this point; it is encoded as the url parameter
        // of the ServerUrls.BASE redirect.
        String rdURL = ServerUrls.BASE + "/rts/rd?" + HttpUtils.encodeParam("url", keyword);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rdURL));
            intent.putExtra("com.android.browser.application_id", this.getPackageName());
            intent.setPackage(browserInfo.packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // DO nothing here.
        }
        StatsReporter.getInstance(this).report("ssb_dobc", browserInfo.packageName, 1);
    }

    /**
     * Browser entries added by queryBrowsers. It grows across queries without duplicate packages
     * and loses an entry when that package is uninstalled.
     */
    private List appList = new ArrayList();

    @Override
    public void onAppEvent(AppEvent ev) {
        // type 3: 卸载, type 2: 安装
        if ((ev != null) && (ev.type == 3) && (ev instanceof AppChangeEvent)) {
            AppChangeEvent ace = (AppChangeEvent) ev;
            BrowserInfo target = null;
            // Keeps the last matching entry and removes just that one.
            for (Object obj : appList) {
                if (obj instanceof BrowserInfo) {
                    if (((BrowserInfo) obj).packageName.equals(ace.packageName)) {
                        target = (BrowserInfo) obj;
                    }
                }
            }
            if (target != null) {
                appList.remove(target);
                Message msg = handler.obtainMessage(5);
                msg.sendToTarget();

            }

            // An uninstalled predlPkg resets appState to default; an installed one below sets it
            // to installed. Both post message 5.
            if ((!TextUtils.isEmpty(predlPkg)) && (predlPkg.equals(ace.packageName))) {
                appState = APP_STATE_DEFAULT;
                Message msg = handler.obtainMessage(5);
                msg.sendToTarget();
            }
        } else if ((ev != null) && (ev.type == 2) && (ev instanceof AppChangeEvent)) {
            AppChangeEvent ace = (AppChangeEvent) ev;
            if ((!TextUtils.isEmpty(predlPkg)) && (predlPkg.equals(ace.packageName))) {
                appState = APP_STATE_INSTALLED;
                Message msg = handler.obtainMessage(5);
                msg.sendToTarget();
            }
        }
    }

    private void queryBrowsers() {
        // Lists every activity that handles an http VIEW and keeps those whose package appears in
        // either browser list. The match is by substring, so "com.a" would match a list holding
        // "com.a.browser". Until both lists have loaded nothing is added and appList stays as it
        // was.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://*"));
        PackageManager pm = PackageManagerProvider.getPackageManager(this);
        if (pm != null) {
            List list = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            if ((orBrowsersContent != null) && (rdBrowsersContent != null)) {
                for (Object ri : list) {
                    BrowserInfo app = new BrowserInfo();
                    app.icon = ((ResolveInfo) ri).loadIcon(pm);
                    String title = ((ResolveInfo) ri).loadLabel(pm).toString();
                    app.title = FormatUtils.formatText(title);
                    app.packageName = ((ResolveInfo) ri).activityInfo.packageName;
                    app.appName = ((ResolveInfo) ri).activityInfo.name;
                    if (rdBrowsersContent.contains(app.packageName) || orBrowsersContent.contains(app.packageName)) {
                        if (!containsBrowser(app.packageName)) {
                            appList.add(app);
                        }
                    }

                }
            }

        }

    }

    private void initHotWords() {
        // Background job; setLoaded and setSafeSearchApp are the accessors it can use to report
        // back.
        TaskExecutor.getInstance().executeBkg(new SafeSearchInitRunnable(this));
    }

    private void loadSafeSearchTask() {
        TaskExecutor.getInstance().executeBkg(new SafeSearchLoadRunnable(this));
    }

    public View createHeaderView() {
        // Inflated with no parent, because initViews adds it to the list as a header.
        return View.inflate(this,
                R.layout.dx_layout_sn_search_hint,
                null);
    }

    private void showStartDialog() {
        // Skipped when the companion app's task is in state 2; the two buttons go to
        // SafeSearchInfoClickListener and SafeSearchDismissListener.
        DownloadInfoOut di = downloadManager.getTask(PROJECT_NAME, PACKAGE_NAME);
        if ((di == null) || (di.state != 2)) {
            dialog = new AlertDialogBuilder(this);
            dialog.requestNoTitle();
            dialog.setMessage(getResources().getString(R.string.dx_safesearch_tip));
            dialog.setPositiveButton(R.string.safesearch_open, new SafeSearchInfoClickListener(this));
            dialog.setNegativeButton(R.string.safesearch_cancel, new SafeSearchDismissListener(this));
            dialog.show();
        }
    }

    public void reportCategory(String name) {
        // Maps each category name to its own stat key; an unknown name reports nothing.
        if ("news".equals(name)) {
            StatsReporter.getInstance(this).report("ssb", "ssb_nec",
                    1);
        } else if ("vedio".equals(name)) {
            StatsReporter.getInstance(this).report("ssb", "ssb_vic",
                    1);
        } else if ("novel".equals(name)) {
            StatsReporter.getInstance(this).report("ssb", "ssb_noc",
                    1);
        } else if ("relax".equals(name)) {
            StatsReporter.getInstance(this).report("ssb", "ssb_rec",
                    1);
        }
    }

    private void reportAction(int from, int op, String packageName) {
        // For ops 1 to 3, from 2 reports a fixed key under "ssb" and from 1 reports the package
        // under a key per op; any other from reports nothing. Op 4 ignores from and the package,
        // and op 5 ignores from. For example, (1, 5, pkg) from showExitDialog reports pkg under
        // "ssr_dsh".
        switch (op) {
            case 1:

                if (from == 2) {
                    StatsReporter.getInstance(this).report("ssb",
                            "ssbb_is", 1);
                    break;
                }
                if (from == 1) {
                    StatsReporter.getInstance(this).report("ssr_is",
                            packageName, 1);
                }
                break;
            case 2:

                if (from == 2) {
                    StatsReporter.getInstance(this).report("ssb",
                            "ssbb_ds", 1);
                    break;
                }
                if (from == 1) {
                    StatsReporter.getInstance(this).report("ssr_ds",
                            packageName, 1);
                }

                break;
            case 3:

                if (from == 2) {
                    StatsReporter.getInstance(this).report("ssb",
                            "ssbb_dc", 1);
                    break;
                }
                if (from == 1) {
                    StatsReporter.getInstance(this).report("ssr_dc",
                            packageName, 1);
                }
                break;
            case 4:

                StatsReporter.getInstance(this).report("ssb",
                        "ssbb_op", 1);
                break;
            case 5:

                StatsReporter
                        .getInstance(this)
                        .report("ssr_dsh",
                                packageName, 1);

                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause; onDestroy later calls forceSendLogEvents.
        KpiFacade.init(this);
    }

    @Override
    protected void onDestroy() {
        // Logs are flushed first. Removing all handler messages stops the 5-second hot-word loop,
        // which would otherwise keep posting to a finished activity.
        KpiFacade.forceSendLogEvents(this);
        handler.removeCallbacksAndMessages(null);
        AppInfoManager.getInstance(this).removeListener(this);
        if (iconLoader != null) {
            iconLoader.recycle();
            iconLoader = null;
        }
        exitDialog = null;
        unregisterReceiver(mNetWorkStateReceiver);
        super.onDestroy();
    }

    /** Set once SafeSearchInitRunnable has looked for the recommended app. */
    private boolean recommendLoaded = false;
    /** Set when the news request gave nothing. */
    private boolean newsEmpty = false;
    /**
     * Written only through setBoxIcon.
     */
    private DrawableIcon boxIcon;

    // Accessors for the screen's helpers (listeners, tasks, adapters, receiver).

    public static Context getAppContext(SafeSearchActivity activity) {
        // Returns the application context, not the activity.
        return activity.getApplicationContext();
    }

    public static Handler getHandler(SafeSearchActivity activity) {
        return activity.handler;
    }

    public static ImageLoader getImageLoader(SafeSearchActivity activity) {
        return activity.iconLoader;
    }

    public static AutoCompleteTextView getSearchInput(SafeSearchActivity activity) {
        return activity.searchBoxTxt;
    }

    public static TextView getSearchButton(SafeSearchActivity activity) {
        return activity.goSearch;
    }

    public static ImageView getClearView(SafeSearchActivity activity) {
        return activity.clearImg;
    }

    public static boolean isClearEnabled(SafeSearchActivity activity) {
        return activity.inputFlag;
    }

    public static View getLoadingView(SafeSearchActivity activity) {
        return activity.loadingLayout;
    }

    public static View getEmptyView(SafeSearchActivity activity) {
        return activity.contentLayout;
    }

    public static void setResultEmpty(SafeSearchActivity activity, boolean empty) {
        activity.newsEmpty = empty;
    }

    public static boolean needsListLoad(SafeSearchActivity activity) {
        return activity.newsEmpty;
    }

    public static List getListItems(SafeSearchActivity activity) {
        // Returns whatever list the section adapter currently holds.
        return activity.expandableAdapter.getItems();
    }

    public static void loadListItems(SafeSearchActivity activity) {
        activity.initHomeNews();
    }

    public static LinearLayout getNewsLayout(SafeSearchActivity activity) {
        return activity.secLayoutOne;
    }

    public static void setNewsLayout(SafeSearchActivity activity, LinearLayout layout) {
        activity.secLayoutOne = layout;
    }

    public static LinearLayout getVideoLayout(SafeSearchActivity activity) {
        return activity.secLayoutTwo;
    }

    public static void setVideoLayout(SafeSearchActivity activity, LinearLayout layout) {
        activity.secLayoutTwo = layout;
    }

    public static LinearLayout getNovelLayout(SafeSearchActivity activity) {
        return activity.secLayoutThree;
    }

    public static void setNovelLayout(SafeSearchActivity activity, LinearLayout layout) {
        activity.secLayoutThree = layout;
    }

    public static LinearLayout getRelaxLayout(SafeSearchActivity activity) {
        return activity.secLayoutFour;
    }

    public static void setRelaxLayout(SafeSearchActivity activity, LinearLayout layout) {
        activity.secLayoutFour = layout;
    }

    public static String getRdBrowsers(SafeSearchActivity activity) {
        return activity.rdBrowsersContent;
    }

    public static String getOrBrowsers(SafeSearchActivity activity) {
        return activity.orBrowsersContent;
    }

    /** The browser chooser's entries: BrowserInfo items, the recommended app first when set. */
    public static List getBrowserItems(SafeSearchActivity activity) {
        // Returns the live list itself, so a caller's changes also affect containsBrowser and the
        // chooser.
        return activity.appList;
    }

    /**
     * Returns the same list as getBrowserItems and getOrderedList.
     */
    public static List getRecommendAppList(SafeSearchActivity activity) { return getBrowserItems(activity); }

    /** Null while no hot word is loaded. */
    public static List getHotKeys(SafeSearchActivity activity) {
        return activity.hotWords.isEmpty() ? null : activity.hotWords;
    }

    public static List getRecommendList(SafeSearchActivity activity) {
        return activity.hotList;
    }

    public static List getOrderedList(SafeSearchActivity activity) {
        return activity.appList;
    }

    public static Set getRefreshList(SafeSearchActivity activity) {
        return activity.usedIndex;
    }

    /** True once a hot-word load has finished, so a new one does not overlap it. */
    public static boolean needsRefresh(SafeSearchActivity activity) {
        // Returns isHotWordsShown, which is set after the first hot-word message, even for an
        // empty list.
        return activity.isHotWordsShown;
    }

    public static void refresh(SafeSearchActivity activity) {
        activity.refreshList();
    }

    public static SafeSearchApp getSafeSearchApp(SafeSearchActivity activity) {
        return activity.currentApp;
    }

    /**
     * Alias that returns currentApp.
     */
    public static SafeSearchApp getRecommendApp(SafeSearchActivity activity) { return getSafeSearchApp(activity); }

    public static void setSafeSearchApp(SafeSearchActivity activity, SafeSearchApp app) {
        activity.currentApp = app;
    }

    public static void setRecommendApp(SafeSearchActivity activity, SafeSearchApp app) { setSafeSearchApp(activity, app); }

    public static void setPredlPkg(SafeSearchActivity activity, String pkg) {
        activity.predlPkg = pkg;
    }

    /**
     * Stores pkg as predlPkg, the package whose install state refreshState and onAppEvent follow.
     */
    public static void setSearchHint(SafeSearchActivity activity, String pkg) { setPredlPkg(activity, pkg); }

    public static void setLoaded(SafeSearchActivity activity, boolean loaded) {
        activity.recommendLoaded = loaded;
    }

    public static boolean needsRecommendApp(SafeSearchActivity activity) {
        // Returns the flag that setLoaded sets.
        return activity.recommendLoaded;
    }

    public static void requestRecommendApp(SafeSearchActivity activity) {
        activity.initHotWords();
    }

    /** The app offered when leaving the screen. */
    public static SafeSearchApp getSelectedBox(SafeSearchActivity activity) {
        return activity.pendingApp;
    }

    public static void setPkgList(SafeSearchActivity activity, SafeSearchApp app) {
        activity.pendingApp = app;
    }

    public static int getBoxState(SafeSearchActivity activity) {
        return activity.appState;
    }

    /**
     * Returns appState, the same value as getBoxState.
     */
    public static int getMode(SafeSearchActivity activity) { return getBoxState(activity); }

    public static void setBoxState(SafeSearchActivity activity, int state) {
        activity.appState = state;
    }

    /**
     * Writes the given value into appState.
     */
    public static void setResultCount(SafeSearchActivity activity, int state) { setBoxState(activity, state); }

    public static void setBoxIcon(SafeSearchActivity activity, DrawableIcon icon) {
        activity.boxIcon = icon;
    }

    /** False when a download of the recommended app was asked for, true when its APK was installed. */
    public static boolean installOrDownload(SafeSearchActivity activity) {
        return activity.installCurrentOrDownload();
    }

    /**
     * Runs the same install-or-download step as installOrDownload, so calling it can start an
     * install or a download.
     */
    public static boolean isDownloading(SafeSearchActivity activity) { return installOrDownload(activity); }

    public static void installSearchBox(SafeSearchActivity activity) {
        activity.installBaiduSearch();
    }

    public static void setSearchText(SafeSearchActivity activity, String text) {
        // Stores the text as is; startSearch then passes it to launchBrowser without APIURL.
        activity.keyword = text;
    }

    public static void startSearch(SafeSearchActivity activity) {
        activity.openSearchWithBrowser();
    }

    public static void onSectionItemClicked(SafeSearchActivity activity) {
        // Goes through the same first-use shortcut check as the search button.
        activity.showFirstTimeShortcut();
    }

    public static AlertDialogBuilder getDialog(SafeSearchActivity activity) {
        return activity.dialog;
    }

    /**
     * Both aliases return the one shared dialog slot, whichever dialog it holds at the time.
     */
    public static AlertDialogBuilder getInfoDialog(SafeSearchActivity activity) { return getDialog(activity); }
    public static AlertDialogBuilder getBrowserDialog(SafeSearchActivity activity) { return getDialog(activity); }

    public static void setDialog(SafeSearchActivity activity, AlertDialogBuilder dialog) {
        activity.dialog = dialog;
    }

    public static AlertDialogBuilder getExitDialog(SafeSearchActivity activity) {
        return activity.exitDialog;
    }

    /**
     * Returns exitDialog.
     */
    public static AlertDialogBuilder getLoadingDialog(SafeSearchActivity activity) { return getExitDialog(activity); }

    public static void setListAdapter(SafeSearchActivity activity, SafeSearchListAdapter adapter) {
        activity.listAdapter = adapter;
    }

    public static void setSelectedBrowser(SafeSearchActivity activity, BrowserInfo browser) {
        activity.selectedBrowser = browser;
    }

    public static boolean isBrowserAvailable(SafeSearchActivity activity, String pkg) {
        return activity.hasBrowserHandler(pkg);
    }

    public static DownloadInfo createDownloadInfo(SafeSearchActivity activity, String project, SafeSearchApp app) {
        return activity.buildDownloadInfo(project, app);
    }

    public static void startDownload(SafeSearchActivity activity, DownloadInfo info, int from) {
        // Goes through installItem, so an APK already on disk is installed instead of downloaded.
        activity.installItem(info, from);
    }

    public static void reportDownloadEvent(SafeSearchActivity activity, int from, int op, String pkg) {
        activity.reportAction(from, op, pkg);
    }

    public static void showInfo(SafeSearchActivity activity) {
        // Opens the companion search app, or starts its install when it is missing.
        activity.openBaiduSearch();
    }

}
