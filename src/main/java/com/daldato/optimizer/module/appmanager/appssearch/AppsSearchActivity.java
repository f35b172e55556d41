/*
 * Runs an app search screen. A keyword typed into the input, picked from suggestions, tapped in
 * the title, or passed as the "search_word" extra goes through updateKeyword and resetResults into
 * startSearch. startSearch either posts message 6 to the SearchHandler when offline or starts a
 * SearchTask. Pages of results come back through showSearchResult and parseResult, which wrap each
 * config item in an AppSearchItem, match it against the "appssearch" download tasks and installed
 * packages, and hand the list to the adapter. View changes are funnelled through numbered mHandler
 * messages, and the helper listener and task classes reach this activity's private state through
 * the static access methods at the end; the install path uses a fixed DownloadInfo and, once that
 * package is added or changed, opens a stored forwarding intent.
 */
package com.daldato.optimizer.module.appmanager.appssearch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.appmanager.appssearch.mode.AppsSearchConfigItem;
import com.daldato.optimizer.module.toolbox.SafeToolBoxNewActivity;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;

import ellanix.AppInfoManager;
import ellanix.AppItemListener;
import ellanix.AppLauncherHelper;
import ellanix.AppSearchItem;
import ellanix.AppsSearchListAdapter;
import ellanix.BackgroundLoader;
import ellanix.BaseActivity;
import ellanix.AppEvent;
import ellanix.BroadcastHelper;
import ellanix.SearchCancelListener;
import ellanix.CommonUtils;
import ellanix.Constants;
import ellanix.DetailRequester;
import ellanix.DeviceUtil;
import ellanix.DownloadHelper;
import ellanix.DownloadInfo;
import ellanix.DownloadInfoOut;
import ellanix.ConfigManager;
import ellanix.DownloadListener;
import ellanix.DownloadManager;
import ellanix.ImageLoader;
import ellanix.SearchEmptyClickListener;
import ellanix.FooterClickListener;
import ellanix.FormatUtils;
import ellanix.GridAdapter;
import ellanix.InstallCallback;
import ellanix.InstallReceiver;
import ellanix.IntentUtil;
import ellanix.IntentUtils;
import ellanix.ListItemClickListener;
import ellanix.ListScrollListener;
import ellanix.NetworkUtils;
import ellanix.AppChangeEvent;
import ellanix.ItemListener;
import ellanix.PackageHelper;
import ellanix.ResumeTask;
import ellanix.SearchEditorActionListener2;
import ellanix.SearchHandler;
import ellanix.SearchHistoryClickListener;
import ellanix.SearchResultLoader;
import ellanix.SearchSuggestClickListener;
import ellanix.SearchTask;
import ellanix.SearchTextWatcher;
import ellanix.SearchItem;
import ellanix.StatsReporter;
import ellanix.SuggestionAdapter;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.InstallToastRunnable;
import ellanix.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header views and search controls. onAppItemUpdated and
 * onDownloadStateChanged forward item changes to the handler, and onAppEvent reacts to package
 * changes once onCreate registers this activity with AppInfoManager.
 */
public class AppsSearchActivity extends BaseActivity implements View.OnClickListener,
        ItemListener, AppItemListener
{
    /**
     * Backing list held by suggestionAdapter; resetSuggestion replaces its contents in place, so
     * the adapter keeps seeing the same list object.
     */
    private ArrayList<CharSequence> suggestions;
    private SuggestionAdapter suggestionAdapter;
    
    /**
     * Current result items; parseResult appends to it while holding a lock on this list, and
     * resetResults and onDestroy clear it.
     */
    private List<AppSearchItem> results;

    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvSubTitleHint;
    
    private GridView rms;
    private GridAdapter ga;
    
    private ImageView backButton;
    private ImageView clearInput;
    private ImageButton searchButton;
    private AutoCompleteTextView autoCompleteTextView;
    private ListView listView;
    private DXLoadingInside dxLoadingInside;
    private DXEmptyView emptyView;
    private View mNoResultView;
    private View mRecommendLayout;
    private ScrollView mScrollView;

    private LayoutInflater mInflater;
    
    private String searchKeyword; // keyword for paging
    /**
     * Set by parseResult to true only when the last page held exactly 10 items; showSearchResult
     * uses it to attach or detach the list footer.
     */
    private boolean hasMoreData = true;
    /**
     * Page to request next; updateKeyword resets it to 1 and accessIncrementPageIndex advances it.
     */
    private int pageIndex;
    /**
     * Written and read in this class only through accessSetLoadingMore and accessLoadingMore.
     */
    private boolean loadingMore;
    /**
     * Written and read in this class only through accessSetCurrentPage and accessCurrentPage.
     */
    private int currentPage = 0;
    /**
     * Captured once in initData and handed to the list adapter; nothing in this class refreshes it
     * afterwards.
     */
    private boolean mNetworkAvailable;
    /**
     * When true, showSearchResult leaves the current suggestions in place instead of clearing
     * them; doSearch sets it back to false.
     */
    private boolean mKeepSuggestion = false;

    private AppsSearchListAdapter mAdapter;

    /**
     * Footer of the search result list.
     */
    private View mFooter;
    private TextView mFooterText;
    private View mFooterProgress;

    /**
     * Records whether mFooter is attached to listView, so showFooter never adds it twice and
     * hideFooter never removes it when it is absent.
     */
    private boolean mFooterAdded = false;

    private ImageLoader mDrawableManager;

    private DownloadManager mDataStore;
    
    private DetailRequester mAppsManager;

    /**
     * These static strings are filled from resources in initData and read by other classes through
     * the static getters; they stay null until some instance has run initData.
     */
    private static String mSearchTip;

    public static String getSearchTip()
    {
        return mSearchTip;
    }

    private static String mNoResultText;

    public static String getNoResultText()
    {
        return mNoResultText;
    }
    
    private static String mAppName;

    public static String getAppName()
    {
        return mAppName;
    }
    
    /**
     * Set to true by startKeywordSearch; other classes read and change it through
     * accessSearchAgain and accessSetSearchAgain.
     */
    private boolean searchAgain = false;
    
    /**
     * Stored by startInstall and opened by handleAppLaunch once the fixed package is reported as
     * added or changed.
     */
    private Intent forwordIntent;
    
    private LoadingDialog progressDialog;
    
    /**
     * Listens for the two internal install result actions registered at the end of onCreate.
     */
    private BroadcastReceiver installReceiver = new InstallReceiver(this);
    
    /**
     * Starts as true and is only read or changed here through accessAutoOpen and
     * accessSetAutoOpen.
     */
    private boolean isAutoOpen = true;
    
    /**
     * Receives the numbered messages posted by this class (0, 3, 6, 12, 13, 15) and those sent
     * through sendSearchMessage.
     */
    private Handler mHandler = new SearchHandler(this);

    /**
     * Order matters here. initUI must run before initEvent and initData, because both use the
     * looked-up views and mFooter. The initial keyword search runs only after initData has created
     * results, the adapter and mDataStore. The "search_word" extra is read early but used only at
     * the end. The listener and receiver registered last are released again in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_search_activity);

        mAppsManager = DetailRequester.getInstance();
        mInflater = LayoutInflater.from(this);
        String initialText = IntentUtils.getStringExtra(getIntent(), "search_word");
        initUI();
        initEvent();
        initData();
        setTitleSpecial();
        if (!TextUtils.isEmpty(initialText)){
            startKeywordSearch(initialText);
        }
        AppInfoManager.getInstance(this).registerListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldato.optimizer.action.APK_INSTALL_BG_S");
        filter.addAction("com.daldato.optimizer.action.APK_INSTALL_BG_F");
        BroadcastHelper.registerInternalReceiver(this, installReceiver, filter);
    }

    /**
     * Loads the stored search words. When at least one exists, the first is removed from the list
     * and shown as the title, so the returned list holds the rest. For example, with 4 words, word
     * 0 becomes the title and 3 are returned; an empty list comes back unchanged.
     */
    private List loadSearchWords() {
        List list = mAppsManager.loadSearchWords(this);
        if (list.size() >= 1) {
            tvTitle.setText(((SearchItem) list.remove(0)).text);
        }
        return list;
    }

    /**
     * Loads results for the keyword synchronously and appends them through parseResult, then
     * switches the visible views. The grid, recommend, scroll, loading and empty views are hidden.
     * Either the list or the no-result view is shown, depending on whether results is empty.
     * Because parseResult sets hasMoreData first, the footer decision reflects the page just
     * loaded.
     */
    private void showSearchResult(String keyword) {
        if (!mKeepSuggestion) {
            clearSuggestions();
        }
        parseResult(SearchResultLoader.load(this, keyword));
        rms.setVisibility(View.GONE);
        mRecommendLayout.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        dxLoadingInside.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (results.size() == 0) {
            mNoResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            mNoResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        if (hasMoreData) {
            showFooter();
        } else {
            hideFooter();
        }
    }
    
    /**
     * Fades the title, subtitle and hint in from fully transparent; all three start together but
     * finish at 500, 1500 and 1000 ms respectively.
     */
    private void setTitleSpecial() {
        ObjectAnimator blurAnim1 = ObjectAnimator.ofFloat(tvTitle, "alpha", new float[]{0.0f, 1.0f}).
            setDuration(500L);
        ObjectAnimator blurAnim2 = ObjectAnimator.ofFloat(tvSubTitle, "alpha", new float[]{0.0f, 1.0f}).
        	    setDuration(1500L);
        ObjectAnimator blurAnim3 = ObjectAnimator.ofFloat(tvSubTitleHint, "alpha", new float[]{0.0f, 1.0f}).
        	    setDuration(1000L);
        AnimatorSet blurAnimSet = new AnimatorSet();
        blurAnimSet.playTogether(blurAnim1, blurAnim2, blurAnim3);
        blurAnimSet.start();
	}

	/**
	 * Looks up every view and prepares the footer. The footer icon is hidden and the footer is
	 * attached at once, so the list starts with it. The method ends by wiring the suggestion
	 * input.
	 */
	private void initUI()
    {
        rms = (GridView) findViewById(R.id.appsearch_hot_grid);
        backButton = (ImageView) findViewById(R.id.appsearch_back);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.appsearch_input);
        clearInput = (ImageView) findViewById(R.id.appsearch_clear);
        searchButton = (ImageButton) findViewById(R.id.appsearch_go);
        listView = (ListView) findViewById(R.id.appsearch_result_list);
        emptyView = (DXEmptyView) findViewById(R.id.nf_net_flow_shop_order_list_activity_007b);
        dxLoadingInside = (DXLoadingInside) findViewById(R.id.appsearch_loading);
        mNoResultView = findViewById(R.id.appsearch_no_result_view);
        mRecommendLayout = findViewById(R.id.appsearch_recommend_layout);
        tvTitle = (TextView) findViewById(R.id.appsearch_title);
        tvSubTitle = (TextView) findViewById(R.id.appsearch_sub_title);
        tvSubTitleHint = (TextView) findViewById(R.id.appsearch_sub_title_hint);
        mScrollView = (ScrollView) findViewById(R.id.appsearch_scroll);
        // Inflated without a parent, so it can later be attached to and detached from listView as
        // a footer.
        mFooter = mInflater.inflate(R.layout.list_footer_more, null);
        mFooterText = (TextView) mFooter.findViewById(R.id.list_footer_text);
        mFooterProgress = mFooter.findViewById(R.id.list_footer_progress);
        mFooter.findViewById(R.id.list_footer_icon).setVisibility(View.GONE);
        showFooter();
        backButton.setOnClickListener(this);
        clearInput.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvSubTitle.setOnClickListener(this);
        tvSubTitleHint.setOnClickListener(this);
        initAutoText();
    }

	/**
	 * Adds the footer as a non-selectable view with no data object, at most once while attached.
	 */
	private void showFooter() {
		if (!mFooterAdded) {
			listView.addFooterView(mFooter, null, false);
			mFooterAdded = true;
		}
	}

	/**
	 * Removes the footer only if it is attached, and clears the flag so a later showFooter can add
	 * it again.
	 */
	private void hideFooter() {
		if (mFooterAdded) {
			listView.removeFooterView(mFooter);
			mFooterAdded = false;
		}
	}
    
	/**
	 * Each listener wraps this activity and calls back into it through the static access methods.
	 */
	private void initEvent() {
		emptyView.setOnClickListener(new SearchEmptyClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		mFooter.setOnClickListener(new FooterClickListener(this));
		rms.setOnItemClickListener(new SearchHistoryClickListener(this));
	}
    
    /**
     * Runs a fresh search for the keyword. It fills the input with the cursor at the end, resets
     * paging to page 1, and clears old results and suggestions. It then starts a type 1 search
     * with again false, so when offline it posts message 6 instead. Unlike doSearch, it sets
     * searchAgain and reports no keyword stat.
     */
    private void startKeywordSearch(String keyword) {
    	searchAgain = true;
        autoCompleteTextView.setText(keyword);
        autoCompleteTextView.setSelection(keyword.length());
        updateKeyword(keyword);
        resetResults(true);
        startSearch(1, keyword, false);
    }

    /**
     * A threshold of 0 lets the dropdown appear with no typed characters. Text changes, suggestion
     * clicks and editor actions are each handled by a helper bound to this activity.
     */
    private void initAutoText()
    {
        suggestions = new ArrayList<CharSequence>();
        autoCompleteTextView.setThreshold(0);
        suggestionAdapter = new SuggestionAdapter(this, suggestions);
        autoCompleteTextView.setAdapter(suggestionAdapter);
        autoCompleteTextView.addTextChangedListener(new SearchTextWatcher(this));
        autoCompleteTextView.setOnItemClickListener(new SearchSuggestClickListener(this));
        autoCompleteTextView.setOnEditorActionListener(new SearchEditorActionListener2(this));
    }
    
    /**
     * Copies the new suggestions into the shared list rather than replacing it, because
     * suggestionAdapter holds that list. The dropdown is then sized to the full display width and
     * moved down by the dimen offset.
     */
    private void resetSuggestion(ArrayList<CharSequence> mSuggestions)
    {
        suggestions.clear();
        suggestions.addAll(mSuggestions);
        suggestionAdapter.notifyDataSetChanged();
        autoCompleteTextView.setDropDownWidth(DeviceUtil.getDisplayMetrics(this).widthPixels);
        autoCompleteTextView.setDropDownVerticalOffset(getResources().getDimensionPixelOffset(R.dimen.appsearch_dropdown_offset));
    }
	
	/**
	 * Must run after initUI, since it uses rms, listView and emptyView. Message 0 is queued to the
	 * handler, and BackgroundLoader runs on the background executor. Both therefore do their work
	 * after this method returns.
	 */
	private void initData() {
		searchKeyword = "";
		mNetworkAvailable = CommonUtils.isOnline(this);
		mSearchTip = getResources().getString(R.string.appsearch_search_tip);
		mNoResultText = getResources().getString(R.string.appsearch_no_result_text);
		mAppName = getResources().getString(R.string.appsearch_store_name);

		results = new ArrayList<AppSearchItem>();
		mDrawableManager = new ImageLoader(this);
		mDataStore = ConfigManager.getDownloadManager(this);
		ga = new GridAdapter(this);
		rms.setAdapter(ga);

		mAdapter = new AppsSearchListAdapter(this, mDrawableManager, mDataStore, "appssearch");
		mAdapter.setNetworkAvailable(mNetworkAvailable);
		listView.setAdapter(mAdapter);
		mHandler.obtainMessage(0).sendToTarget();
		emptyView.setContent(R.drawable.appsearch_empty_image, R.string.appsearch_empty_tip);
		TaskExecutor.getInstance().executeBkg(new BackgroundLoader(this));
	}
	
	/**
	 * Queues a ResumeTask on the UI executor every time the screen resumes.
	 */
	@Override
	protected void onResume()
	{
	    super.onResume();
	    TaskExecutor.getInstance().executeUi(new ResumeTask(this));
	}

    /**
     * Clears results and detaches the adapter and item click listener. It then unregisters the app
     * listener and the install receiver, syncs the "appssearch" download tasks with the adapter,
     * and cancels the loading dialog if it is still showing.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        results.clear();
        mAdapter.notifyDataSetChanged();
        listView.setAdapter(null);
        listView.setOnItemClickListener(null);
        AppInfoManager.getInstance(this).unregisterListener(this);
        unregisterReceiver(installReceiver);
        DownloadHelper.syncTasks(mDataStore, "appssearch", mAdapter);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Dispatches on the identity of the clicked view. A title click searches for the shown title
     * text only if that text is non-empty. The subtitle opens the toolbox on its application tab
     * and the hint opens it on its game tab.
     */
    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            finish();
        } else if (v == clearInput)
        {
            autoCompleteTextView.setText("");
            clearSuggestions();
        } else if (v == searchButton)
        {
            doSearch();
        } else if (v == tvTitle) {
        	   String title = tvTitle.getText().toString();
        	   if (!TextUtils.isEmpty(title))
        		   startKeywordSearch(title);
		} else if (v == tvSubTitle) {
			AppsSearchActivity.this.openToolbox(true);
		} else if (v == tvSubTitleHint) {
		  	AppsSearchActivity.this.openToolbox(false);
		}
    }

	/**
	 * Starts a search from the typed text; empty input does nothing. Suggestions are not kept for
	 * the new results, and the keyword is reported with a count of 1.
	 */
	private void doSearch()
    {
        String keyword = autoCompleteTextView.getText().toString();
        if (!TextUtils.isEmpty(keyword))
        {
        	mKeepSuggestion = false;
            updateKeyword(keyword);
            resetResults(true);
            startSearch(1, keyword, false);
            StatsReporter.getInstance(this).report("as_kw", keyword, Integer.valueOf(1));
        }
    }

    /**
     * Paging starts over for a new keyword, with 1 as the first page.
     */
    private void updateKeyword(String keyword)
    {
        searchKeyword = keyword;
        pageIndex = 1;
    }

    /**
     * Clears suggestions and results, posts message 13 so the handler can redraw, and hides the
     * keyboard.
     */
    private void resetResults(boolean enable)
    {
        clearSuggestions();
        results.clear();
        mHandler.sendEmptyMessage(13);
        hideSoftPad();
    }
    
    /**
     * Sends a message to handler.
     * 
     * @param what Indicates the message type
     * @param arg1 Additional info
     * @param obj Object to send
     */
    private void sendSearchMessage(int what, int arg1, String obj)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Hands the whole results list to the adapter; callers decide beforehand whether the data
     * changed.
     */
    private void updateUI()
    {
        mAdapter.updateList(results);
    }

    /**
     * Passes the item to the handler as message 3 rather than updating the adapter here.
     */
    @Override
    public void onAppItemUpdated(AppSearchItem item)
    {
        mHandler.obtainMessage(3, item).sendToTarget();
    }

    /**
     * A failure reports the package and source under "am_dlf". Separately, a move into state 3
     * from any other state posts message 12 with the download-failed text for the app name. A
     * repeated 3-to-3 notice posts nothing.
     */
    @Override
    public void onDownloadStateChanged(AppSearchItem item, boolean failed, int newState, int oldState)
    {
        if (failed) {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("as_ap", item.getPkgName());
                json.put("as_af", item.getConfigItem().source);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatsReporter.getInstance(this).report("am_dlf", json);
        }
        if (newState == 3 && oldState != 3) {
            String text = getString(R.string.appsearch_download_failed, item.getConfigItem().appName);
            mHandler.obtainMessage(12, text).sendToTarget();
        }
    }

    /**
     * Redraws the list only when the adapter's updateItem returns true.
     */
    private void updateSearchResult(AppSearchItem item)
    {
        if(mAdapter.updateItem(item)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends one page of results. hasMoreData becomes true only for a page of exactly 10 items,
     * so 10 gives true and 7 or 0 give false. The download tasks are read once per page. Each item
     * is reported with its package and source and added while results is locked, and the adapter
     * receives the full list afterwards. An empty page adds nothing but still refreshes the
     * adapter.
     */
    private synchronized void parseResult(List<AppsSearchConfigItem> list) {
        hasMoreData = list.size() == 10 ? true : false;
        List<DownloadInfoOut> tasks = loadInstalledApps();
        synchronized (results) {
            for (AppsSearchConfigItem configItem : list) {
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("as_ap", configItem.pkgName);
                    json.put("as_af", configItem.source);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatsReporter.getInstance(this).report("as_kw", json);
                addResultItem(configItem, tasks);
            }
        }
        updateUI();
    }

    /**
     * Wraps the config item for the "appssearch" project with this activity as its listener. The
     * item is added to results before it is matched against download tasks, and message 13 is
     * posted for every item added.
     */
    private void addResultItem(AppsSearchConfigItem configItem, List<DownloadInfoOut> tasks) {
        AppSearchItem app = new AppSearchItem(configItem, "appssearch", this);
        results.add(app);
        mHandler.sendEmptyMessage(13);
        matchInstalledApp(app, tasks);
    }

    /**
     * Re-applies download and install state to every current result using a fresh task list, then
     * posts a single message 13.
     */
    private void refreshInstallState(List<DownloadInfoOut> tasks) {
        for (AppSearchItem app : results) {
            matchInstalledApp(app, tasks);
        }
        mHandler.sendEmptyMessage(13);
    }

    // Applies the state of a matching download task, or marks the app as installed
    private void matchInstalledApp(AppSearchItem app, List<DownloadInfoOut> tasks) {
        // Only the first task whose package name equals the item's is used. Its state, download
        // percent and version code are copied onto the item, and the item is registered as a
        // download listener while it is downloading so that later progress reaches it.
        boolean found = false;
        for (DownloadInfoOut task : tasks) {
            if (task.pkgName.equals(app.getPkgName())) {
            	app.setState(task.state);
                if (app.isDownloading()) {
                    mDataStore.addListeners("appssearch", app.getPkgName(), new DownloadListener[]{app});
                }
                app.setPercent(DownloadHelper.calcPercent(task.apkSize, task.downloadedSize));
                app.setVersionCode(task.versionCode);
                found = true;
                break;
            }
        }
        // No download task, but the package is already installed
        if (!found && PackageHelper.isInstalled(this, app.getPkgName())) {
            app.setState(6);
        }
    }

    /**
     * Despite the name, returns the download manager's tasks for the "appssearch" project, which
     * matchInstalledApp compares by package name.
     */
    private List<DownloadInfoOut> loadInstalledApps() {
        return mDataStore.getTasks("appssearch");
    }

    /**
     * Hides the soft keyboard tied to the search input's window.
     */
    private void hideSoftPad()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
    }
    
    /**
     * Clears suggestions by passing an empty list, which also re-applies the dropdown width and
     * offset.
     */
    private void clearSuggestions() {
    	resetSuggestion(new ArrayList<CharSequence>());
    }
    
    /**
     * An empty keyword starts nothing. When offline, a type 3 search, or a type 1 search with
     * again false, posts message 6 and starts nothing. Every other case starts a SearchTask. For
     * example, offline with type 1 and again true starts a task, offline with type 2 starts a
     * task, and online always starts one.
     */
    private void startSearch(int type, String keyword, boolean again) {
        if (!FormatUtils.isEmpty(keyword)) {
            if (!NetworkUtils.isNetworkConnected(this)
                    && (type == 3
                            || (type == 1 && !again))) {
                mHandler.sendEmptyMessage(6);
            } else {
                SearchTask st = new SearchTask(this, type, keyword, again);
                st.start();
            }
        }
    }

    /**
     * Opens the toolbox screen on the tab chosen by isApplication if some activity can handle the
     * intent; otherwise it shows a short toast.
     */
    private void openToolbox(boolean isApplication)
    {
        Intent intent = new Intent();
        intent.setClass(this, SafeToolBoxNewActivity.class);
        intent.putExtra("tb_tab_mode",
                isApplication ? "toolbox_exchange_application" : "toolbox_exchange_game");

        if (IntentUtil.isIntentAvailable(this, intent))
        {
            startActivity(intent);
        } else
        {
            ToastUtil.showToast(
                    AppsSearchActivity.this,
                    R.string.web_broswer_not_found,
                    Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * When request 100 returns result 1000, each result whose package equals the "extra.pkg" extra
     * refreshes its install state; null entries are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 1000) {
            String delPkg = IntentUtils.getStringExtra(data, "extra.pkg");
            for (AppSearchItem item : results) {
                if (item != null && item.getPkgName().equals(delPkg)) {
                    item.refreshInstallState();
                }
            }
        }
    }

    /**
     * Ignores null events and anything that is not an AppChangeEvent. Type 2 posts an "added"
     * toast, and types 3 and 4 post a "not added" toast; all three then check for the fixed
     * package. Other types do nothing.
     */
    @Override
    public void onAppEvent(AppEvent event)
    {
        if (event == null || !(event instanceof AppChangeEvent))
        {
            return;
        }

        AppChangeEvent changeEvent = (AppChangeEvent) event;
        String pkg = changeEvent.packageName;
        switch (changeEvent.type)
        {
            case 2:
                postToastMessage(pkg, true);
                handleAppLaunch(event);
                break;
            case 3:
            case 4:
                postToastMessage(pkg, false);
                handleAppLaunch(event);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only for one fixed package name. It opens the intent stored by startInstall if one is
     * set and resolvable, and reports the stat every time, even with no stored intent.
     */
    private void handleAppLaunch(AppEvent event)
    {
        AppChangeEvent changeEvent = (AppChangeEvent) event;
        if (changeEvent.packageName.equals("com.baidu.appsearch"))
        {
            if (forwordIntent != null && IntentUtil.isIntentAvailable(this, forwordIntent)) {
                startActivity(forwordIntent);
            }
            StatsReporter.getInstance(this).report("am_as", "as_l_if",
                    Integer.valueOf(1));
        }
    }

    /**
     * Posts the toast runnable to the UI thread instead of showing the toast directly.
     */
    private void postToastMessage(String pkg, boolean added)
    {
        runOnUiThread(new InstallToastRunnable(this, pkg, added));
    }

    /**
     * Posts message 15 with the boxed flag, so the loading change is applied on the handler's
     * thread.
     */
    public void notifyLoadingState(boolean isLoading)
    {
        mHandler.obtainMessage(15, Boolean.valueOf(isLoading)).sendToTarget();
    }

    /**
     * Showing creates a new cancelable dialog each time and replaces the field; cancelling it runs
     * SearchCancelListener. Hiding cancels the current dialog only if it is showing, and keeps the
     * reference.
     */
    private void showProgress(boolean enable)
    {
        if (enable)
        {
        	progressDialog = new LoadingDialog(this, getResources().
        			getString(R.string.appsearch_waiting));
        	progressDialog.setCancelable(true);
        	progressDialog.setOnCancelListener(new SearchCancelListener(this));	
        	progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing())
            {
            	progressDialog.cancel();
            }
        }
    }
    
    /**
     * Stores targetIntent for handleAppLaunch, then asks AppLauncherHelper to install the fixed
     * package described by decodeJson, reporting back through InstallCallback.
     */
    public void startInstall(Intent targetIntent) {
        forwordIntent = targetIntent;
        AppLauncherHelper helper = AppLauncherHelper.getInstance(this);
        helper.install(this, decodeJson(), new InstallCallback(this));
    }
    
    /**
     * Builds a new DownloadInfo for the "appssearch" project with a fixed package, version, size
     * and download locations, saved under the shared apk directory. Only the app name comes from
     * resources.
     */
    private DownloadInfo decodeJson() {
        DownloadInfo item=new DownloadInfo();
        item.project="appssearch";
        item.pkgName="com.baidu.appsearch";
        item.appName=getResources().getString(R.string.appsearch_store_name);
        item.versionCode=16785259;
        item.versionName="6.3.1";
        item.apkSize=6297462L;
        item.apkUrl="https://shortlink.example/own/yhds/gaosuxiazai";
        item.iconUrl="http://shortlink.example/bd/appsearch_android/icon";
        item.savePath=Constants.apkDownloadDir;
        return item;
    }

    // Accessors used by the search helper classes outside this package.

    public static int accessPageIndex(AppsSearchActivity activity) {
        return activity.pageIndex;
    }

    public static DetailRequester accessAppsManager(AppsSearchActivity activity) {
        return activity.mAppsManager;
    }

    /**
     * Builds a new DownloadInfo on every call.
     */
    public static DownloadInfo accessDownloadInfo(AppsSearchActivity activity) {
        return activity.decodeJson();
    }

    public static DownloadManager accessDataStore(AppsSearchActivity activity) {
        return activity.mDataStore;
    }

    public static boolean accessAutoOpen(AppsSearchActivity activity) {
        return activity.isAutoOpen;
    }

    /**
     * Sets currentPage and returns the same value; accessSetLoadingMore, accessSetKeepSuggestion,
     * accessSetSearchAgain and accessSetAutoOpen follow the same set-and-return pattern.
     */
    public static int accessSetCurrentPage(AppsSearchActivity activity, int page) {
        activity.currentPage = page;
        return page;
    }

    /**
     * Also removes the first stored word and shows it as the title, as loadSearchWords does.
     */
    public static List accessLoadSearchWords(AppsSearchActivity activity) {
        return activity.loadSearchWords();
    }

    public static void accessSendSearchMessage(AppsSearchActivity activity, int what, int arg1, String obj) {
        activity.sendSearchMessage(what, arg1, obj);
    }

    public static void accessStartSearch(AppsSearchActivity activity, int type, String keyword, boolean again) {
        activity.startSearch(type, keyword, again);
    }

    public static void accessUpdateSearchResult(AppsSearchActivity activity, AppSearchItem item) {
        activity.updateSearchResult(item);
    }

    public static void accessShowSearchResult(AppsSearchActivity activity, String keyword) {
        activity.showSearchResult(keyword);
    }

    public static void accessResetSuggestion(AppsSearchActivity activity, ArrayList<CharSequence> list) {
        activity.resetSuggestion(list);
    }

    public static void accessRefreshInstallState(AppsSearchActivity activity, List<DownloadInfoOut> tasks) {
        activity.refreshInstallState(tasks);
    }

    public static boolean accessSetLoadingMore(AppsSearchActivity activity, boolean loading) {
        activity.loadingMore = loading;
        return loading;
    }

    public static GridAdapter accessGridAdapter(AppsSearchActivity activity) {
        return activity.ga;
    }

    public static void accessStartKeywordSearch(AppsSearchActivity activity, String keyword) {
        activity.startKeywordSearch(keyword);
    }

    public static void accessShowProgress(AppsSearchActivity activity, boolean enable) {
        activity.showProgress(enable);
    }

    public static GridView accessGridView(AppsSearchActivity activity) {
        return activity.rms;
    }

    public static void accessUpdateKeyword(AppsSearchActivity activity, String keyword) {
        activity.updateKeyword(keyword);
    }

    public static void accessOpenToolbox(AppsSearchActivity activity, boolean isApplication) {
        activity.openToolbox(isApplication);
    }

    public static View accessRecommendLayout(AppsSearchActivity activity) {
        return activity.mRecommendLayout;
    }

    public static boolean accessSetKeepSuggestion(AppsSearchActivity activity, boolean keep) {
        activity.mKeepSuggestion = keep;
        return keep;
    }

    public static ScrollView accessScrollView(AppsSearchActivity activity) {
        return activity.mScrollView;
    }

    public static boolean accessSetSearchAgain(AppsSearchActivity activity, boolean again) {
        activity.searchAgain = again;
        return again;
    }

    public static DXLoadingInside accessLoadingView(AppsSearchActivity activity) {
        return activity.dxLoadingInside;
    }

    public static void accessResetResults(AppsSearchActivity activity, boolean enable) {
        activity.resetResults(enable);
    }

    public static ListView accessListView(AppsSearchActivity activity) {
        return activity.listView;
    }

    public static boolean accessSetAutoOpen(AppsSearchActivity activity, boolean autoOpen) {
        activity.isAutoOpen = autoOpen;
        return autoOpen;
    }

    public static DXEmptyView accessEmptyView(AppsSearchActivity activity) {
        return activity.emptyView;
    }

    public static View accessNoResultView(AppsSearchActivity activity) {
        return activity.mNoResultView;
    }

    public static void accessShowFooter(AppsSearchActivity activity) {
        activity.showFooter();
    }

    public static TextView accessFooterText(AppsSearchActivity activity) {
        return activity.mFooterText;
    }

    public static View accessFooterProgress(AppsSearchActivity activity) {
        return activity.mFooterProgress;
    }

    public static void accessUpdateUI(AppsSearchActivity activity) {
        activity.updateUI();
    }

    public static String accessSearchKeyword(AppsSearchActivity activity) {
        return activity.searchKeyword;
    }

    public static int accessCurrentPage(AppsSearchActivity activity) {
        return activity.currentPage;
    }

    public static AppsSearchListAdapter accessListAdapter(AppsSearchActivity activity) {
        return activity.mAdapter;
    }

    public static boolean accessLoadingMore(AppsSearchActivity activity) {
        return activity.loadingMore;
    }

    public static boolean accessHasMoreData(AppsSearchActivity activity) {
        return activity.hasMoreData;
    }

    // Returns the page index before it is incremented
    public static int accessIncrementPageIndex(AppsSearchActivity activity) {
        // With pageIndex at 1, the caller gets 1 and the field becomes 2.
        return activity.pageIndex++;
    }

    public static ImageView accessClearButton(AppsSearchActivity activity) {
        return activity.clearInput;
    }

    public static boolean accessSearchAgain(AppsSearchActivity activity) {
        return activity.searchAgain;
    }

    public static SuggestionAdapter accessSuggestionAdapter(AppsSearchActivity activity) {
        return activity.suggestionAdapter;
    }

    public static void accessDoSearch(AppsSearchActivity activity) {
        activity.doSearch();
    }

    /**
     * Gives helpers the same handler this class posts its numbered messages to.
     */
    public static Handler accessHandler(AppsSearchActivity activity) {
        return activity.mHandler;
    }

    /**
     * Returns the field itself rather than a copy; parseResult locks on this list while adding.
     */
    public static List accessResults(AppsSearchActivity activity) {
        return activity.results;
    }

    /**
     * Returns the "appssearch" download tasks, exactly as loadInstalledApps does.
     */
    public static List accessLoadInstalledApps(AppsSearchActivity activity) {
        return activity.loadInstalledApps();
    }
}
