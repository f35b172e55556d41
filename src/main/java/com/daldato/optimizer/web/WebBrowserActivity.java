/*
 * Shows a web page in the base class's WebView, framed either by a title bar or by a search box,
 * depending on the "extra_box_enable" intent extra. onCreate reads the intent and starts a
 * background loader. The page is attached and loaded only when a MSG_URL_PERMISSIONS message
 * reaches handleMessage, which applies URL permissions first and falls back to a built-in list. In
 * search-box mode, keyword lists arriving as MSG_KEYWORDS_LIST are stored and rotated through the
 * search field by self-posted MSG_KEYWORDS_REPEATER messages while the field lacks focus. Searches
 * go to an installed search app, then a system browser, then a URL opener, and finishing ends the
 * whole process.
 */
package com.daldato.optimizer.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.ui.DxTitleBar;
import com.daldato.optimizer.utils.HttpUtils;

import ellanix.ActionCallback;
import ellanix.BaseWebActivity;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.ShareTargetResolver;
import ellanix.ShareDialogHelper;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.StatusBarUtil;
import ellanix.NetworkUtils2;
import ellanix.PackageHelper;
import ellanix.UrlOpener;
import ellanix.BrowserPageBridge;
import ellanix.BrowserJsBridge;
import ellanix.WebProgressNotifier;
import ellanix.NotificationBridge;
import ellanix.AppUpdateChecker;
import ellanix.WebDataLoader;
import ellanix.WebTitleAnimation;
import ellanix.KeywordRequestTask;
import ellanix.WebBrowserIntents;
import ellanix.IntentExtrasReader;
import ellanix.ServerUrls;
import ellanix.ToastUtil;
import android.animation.ObjectAnimator;
import ellanix.DefaultUrlProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该Activity用于打开URL.
 */
public class WebBrowserActivity extends BaseWebActivity implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, ActionCallback, ActivityHook {

    /** 标题栏. */
    private DxTitleBar titleBar;

    /** box 控件. */
    private LinearLayout searchBox;

    // 是否启用box.
    private boolean boxEnabled;

    // 清空按钮.
    private ImageView clearButton;

    /** 搜索框, 展示推荐关键字. */
    private AutoCompleteTextView searchInput;

    /** 搜索按钮. */
    private ImageView searchButton;

    /** 关闭按钮. */
    private ImageView closeButton;

    /** 分享按钮. */
    private ImageButton settingButton;

    /** 页面内容, 里面只有一个WebView. */
    private LinearLayout contentLayout;

    /** 进度条. */
    private ProgressBar progressBar;

    /** 消息回调Handler. */
    private Handler handler;

    // 搜索的关键字.
    private String keyword;

    /** 推荐关键字集合. */
    private List keywordList = new ArrayList();

    /** 分享内容. */
    private String shareInfo = null;

    /** Url. */
    private String url = null;

    /** 是否显示分享按钮. */
    private boolean shareEnabled = false;

    /** 是否显示网页标题. */
    private boolean showWebTitle = false;

    /** 状态栏是否已适配. */
    private boolean started = false;

    /** 是否获得输入焦点. */
    private boolean searchFocused = false;

    /** 是否已请求过推荐关键字. */
    private boolean hintShown = false;

    /** URL权限配置加载完成. */
    private static final int MSG_URL_PERMISSIONS = 0;

    /** 获取到关键字集合. */
    private static final int MSG_KEYWORDS_LIST = 1;

    /** 轮播关键字列表. */
    private static final int MSG_KEYWORDS_REPEATER = 2;

    /**
     * @return the {@link WebBrowserActivity#handler}
     */
    public static Handler getHandler(final WebBrowserActivity activity) {
        // These static accessors let objects holding an activity reference reach its private
        // handler, search field and stored keywords.
        return activity.handler;
    }

    /**
     * @return the {@link WebBrowserActivity#searchInput}
     */
    public static AutoCompleteTextView getSearchInput(final WebBrowserActivity activity) {
        return activity.searchInput;
    }

    public static ArrayList<String> getKeywords(final WebBrowserActivity activity) {
        // Parses the stored data again on every call and returns a new list, which is empty when
        // nothing is stored or parsing fails at the first entry.
        return activity.loadKeywords();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because that method looks up views by id.
        setContentView(R.layout.browser_main);

        // The handler field is set before initMessages starts the background task. onDestroy later
        // clears its queue.
        handler = new UiHandler(this);
        initStats();
        initViews();
        initMessages();
    }

    /**
     * 初始化统计上报.
     */
    private void initStats() {
        // A failure to obtain the stats reporter is only logged, so creation goes on.
        try {
            StatsReporter.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化View.
     */
    private void initViews() {
        final Intent intent = getIntent();
        // A missing extra defaults to false, which selects the title-bar layout.
        boxEnabled = IntentExtrasReader.getBooleanExtra(intent, "extra_box_enable", false);

        // In box mode titleBar stays null, and in title mode the search views stay null. Later
        // code checks boxEnabled or compares views before using either set.
        if (boxEnabled) {
            searchBox = (LinearLayout)findViewById(R.id.ll_content);
            searchBox.setVisibility(View.VISIBLE);
            clearButton = (ImageView)findViewById(R.id.clear);
            clearButton.setOnClickListener(this);
            searchInput = (AutoCompleteTextView)findViewById(R.id.et_search);
            searchInput.setOnClickListener(this);
            searchInput.setOnFocusChangeListener(this);
            searchInput.setOnEditorActionListener(this);
            searchButton = (ImageButton)findViewById(R.id.btn_search);
            searchButton.setOnClickListener(this);
            closeButton = (ImageView)findViewById(R.id.close);
            closeButton.setOnClickListener(this);
            // Reports one "wb_b" event each time the box layout is set up.
            StatsReporter.getInstance(this).reportEvent("msgbox", "wb_b", 1);
        } else {
            titleBar = (DxTitleBar)findViewById(R.id.title_bar);
            // 标题栏显示.
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setActionCallback(this);

            String title = IntentExtrasReader.getStringExtra(intent, "extra_title");
            showWebTitle = IntentExtrasReader.getBooleanExtra(intent, "extra_webtitle", false);
            // Turning sharing on is not enough: onResume also needs shareInfo and at least one
            // share target.
            shareEnabled = IntentExtrasReader.getBooleanExtra(intent, "extra_share", false); // 默认不分享.
            shareInfo = IntentExtrasReader.getStringExtra(intent, "extra_share_info");

            if (title != null) {
                titleBar.setTitle(title);
            }
        }
        contentLayout = (LinearLayout)findViewById(R.id.content);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);

        // 获取URL.
        url = IntentExtrasReader.getStringExtra(intent, "extra_url");
        // A missing "extra_url" falls back to the default provider, so url is set before any page
        // load.
        if (url == null) {
            // 使用默认的Url.
            url = DefaultUrlProvider.getDefaultUrl();
        }
    }

    /**
     * 后台加载页面配置.
     */
    private void initMessages() {
        setWebFeatures(6);
        // No page is loaded here. Loading waits for MSG_URL_PERMISSIONS in handleMessage.
        WebDataLoader task = new WebDataLoader(this);
        TaskExecutor.getInstance().executeBkg(task);
    }

    /**
     * 附加View内容.
     */
    private void attachContent() {
        // Registers five helper callbacks with the base class, each bound to this activity, before
        // the WebView is added.
        setWebViewClients(new BrowserJsBridge(this), new NotificationBridge(this), new WebProgressNotifier(this),
                new AppUpdateChecker(this), new BrowserPageBridge(this));
        final View webview = getWebView();
        if (webview != null) {
            ViewGroup.LayoutParams params = webview.getLayoutParams();
            // A WebView without a parent may have no params. The new LinearLayout params use
            // weight 1 so the view fills contentLayout.
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            webview.setLayoutParams(params);
        }
        contentLayout.addView(webview);
    }

    private void doSearch() {
        // 如果没有输入关键字, 提示后返回.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(this, R.string.web_search_empty_keyword, Toast.LENGTH_SHORT);
            return;
        }

        // 优先使用百度搜索客户端, 其次系统浏览器.
        if (PackageHelper.isPackageInstalled(this, "com.baidu.searchbox") && PackageHelper.isPackageEnabled(this, "com.baidu.searchbox")) {
            launchBrowser("com.baidu.searchbox");
            StatsReporter.getInstance(this).reportEvent("msgbox", "wb_ub", 1);
        } else if (PackageHelper.isPackageInstalled(this, "com.android.browser") && PackageHelper.isPackageEnabled(this, "com.android.browser")) {
            launchBrowser("com.android.browser");
            StatsReporter.getInstance(this).reportEvent("msgbox", "wb_us", 1);
        } else if (!UrlOpener.open(this, "http://m.baidu.com/s?from=YOUR_FROM_ID&word=" + Uri.encode(keyword))) {
            ToastUtil.show(this, R.string.web_search_no_browser, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 使用指定浏览器调起Baidu页面.
     * 
     * @param packageName 浏览器包名.
     */
    private void launchBrowser(final String packageName) {
        // The keyword is URL-encoded into the search URL, and that whole URL is then passed as the
        // "url" parameter of the redirect path on ServerUrls.BASE. For example, "a b" becomes
        // "a%20b" before being wrapped again.
        final String url = ServerUrls.BASE + "/rts/rd?" + HttpUtils.buildParam("url", "http://m.baidu.com/s?from=YOUR_FROM_ID&word=" + Uri.encode(keyword));
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The standard browser application-id extra names this app as the sender. NEW_TASK
            // opens the target in its own task.
            intent.putExtra("com.android.browser.application_id", getPackageName());
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fail.
        }
    }

    /**
     * 轮播推荐关键字动画.
     * 
     * @param text 关键字文本
     */
    private void animateHint(final String text) {
        // Moves the field's y from 0 to -100 pixels over 200 ms. The listener receives the text
        // that should follow.
        ObjectAnimator animateTranslation = ObjectAnimator.ofFloat(searchInput, "y", 0, -100);
        animateTranslation.setDuration(200);
        animateTranslation.addListener(new WebTitleAnimation(this, text));
        animateTranslation.start();
    }

    /**
     * 请求推荐关键字.
     */
    private void requestAds() {
        // Each call queues a new task on the background executor. Callers are onPageFinished and
        // the empty-list path in handleMessage.
        KeywordRequestTask adLoader = new KeywordRequestTask(this);
        TaskExecutor.getInstance().executeBkg(adLoader);
    }

    /**
     * 加载本地存储的关键字数据.
     * 
     * @return 本地存储的关键字集合
     */
    private ArrayList<String> loadKeywords() {
        // The stored value is read as a JSON array of objects with a "keyword" field. For example,
        // [{"keyword":"x"},{"keyword":"y"}] yields ["x","y"]. If an entry fails to parse, the
        // keywords read before it are kept.
        final String guid = WebBrowserIntents.getGuid(this);
        final ArrayList<String> keywordList = new ArrayList<String>();
        if (guid != null) {
            try {
                JSONArray array = new JSONArray(guid);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String keyword = object.getString("keyword");
                    keywordList.add(keyword);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return keywordList;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 只在首次start时适配状态栏.
        if (!started) {
            applyImmersiveStatusBar();
            started = true;
        }
    }

    /**
     * 适配状态栏.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void applyImmersiveStatusBar() {
        // Nothing changes below Lollipop. When the padding is applied, content draws under a
        // transparent status bar; otherwise the bar gets a solid colour from resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            if (applyStatusBarPadding(statusBarHeight)) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                setStatusBarColor(getResources().getColor(R.color.statusbar_bg));
            }
        }
    }

    /**
     * 为内容容器的父布局留出状态栏高度.
     */
    protected boolean applyStatusBarPadding(final int statusBarHeight) {
        boolean applied = false;
        // The padding goes on the parent of my_container. The method returns false when the
        // container is absent or the height is 0.
        final ViewGroup containerView = (ViewGroup)findViewById(R.id.my_container);
        if ((containerView != null) && (statusBarHeight > 0)) {
            // 这里需要用父容器
            ((ViewGroup)containerView.getParent()).setPadding(0, statusBarHeight, 0, 0);
            applied = true;
        }

        return applied;
    }

    /**
     * 设置状态栏颜色.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBarColor(final int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so share targets added or removed while the activity was paused
        // change the button's visibility.
        boolean hasAnyShareTarget = ShareTargetResolver.hasAnyShareTarget(this);
        if (!boxEnabled) {
            if (hasAnyShareTarget && shareEnabled && (shareInfo != null)) {
                titleBar.showSettingButton(true); // 显示分享按钮.
                titleBar.setSettingIcon(R.drawable.icon_share, this);
                titleBar.setSettingClickListener(this);
                // settingButton stays null until the share button has been shown once, which is
                // why onClick checks it for null.
                settingButton = titleBar.getSettingButton();
            } else {
                titleBar.showSettingButton(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages, including the self-reposting keyword rotation, so none run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        // 完成输入.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 隐藏键盘.
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

            searchButton.performClick();
            return true;
        }
        // Returning false leaves every other editor action to default handling.
        return false;
    }

    @Override
    public void onReceivedTitle(final String title) {
        if (!boxEnabled) {
            if (showWebTitle && (titleBar == null) && (title != null)) {
                showWebTitle = false;
            } else {
                // The title is reset first. The page title replaces it only when showWebTitle is
                // on and the title is not just the page URL.
                titleBar.resetTitle();

                // 仅当标题与页面URL不同时才显示标题.
                if (showWebTitle && !TextUtils.isEmpty(title) && !isSameUrl(title)) {
                    titleBar.setTitle(title);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // Passes the page's progress value straight to the bar.
        progressBar.setProgress(newProgress);
    }

    /**
     * 去掉URL的协议和参数, 然后比较两个URL是否相同.
     */
    private boolean isSameUrl(final String urlString) {
        return stripUrl(getPageUrl()).equals(stripUrl(urlString));
    }

    private String stripUrl(final String url) {
        return url.replaceAll("(^[^:]*:(\\/\\/)?)|(\\?.*)", "");
    }

    @Override
    public void onPageStarted(final String url) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(final String url) {
        progressBar.setVisibility(View.GONE);
        // 如果推荐关键字没有获取到就去请求其他渠道.
        if (boxEnabled && (keywordList.size() <= 0)) {
            requestAds();
        }
    }

    @Override
    public void onLoadError(final int errorCode) {
    }

    @Override
    public void onFinish() {
        // Closing from the title bar goes through the finish override below, including the process
        // kill.
        finish();
    }

    @Override
    public void finish() {
        super.finish();

        // 覆盖页面跳转效果.
        overridePendingTransition(R.anim.dx_enter_anim, R.anim.dx_exit_anim);

        // 结束当前进程.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Text is dark while focused and light otherwise. searchFocused pauses the keyword
        // rotation, and focus on any other view clears it.
        if (v == searchInput) {
            if (hasFocus) { // 获得焦点.
                searchInput.setTextColor(getResources().getColor(R.color.bg_black));
                clearButton.setVisibility(View.VISIBLE); // 显示清空按钮.
                searchFocused = true;
            } else {
                // 失去焦点.
                searchInput.setTextColor(getResources().getColor(R.color.bg_white));
                clearButton.setVisibility(View.INVISIBLE); // 隐藏清空按钮.
                searchFocused = false;
            }
        } else {
            searchFocused = false;
        }
    }

    @Override
    public void onClick(final View v) {
        if (v == searchButton) { // 搜索.
            // The "wb_c" event is reported before doSearch checks for emptiness, so empty searches
            // are counted too.
            keyword = searchInput.getText().toString().trim();
            StatsReporter.getInstance(this).reportEvent("msgbox", "wb_c", 1);
            // 搜索.
            doSearch();
        } else if (v == clearButton) { // 清空.
            searchInput.setText("");
            // keyword is cleared too, so a later search without new input shows the empty-keyword
            // toast.
            keyword = "";
        } else if ((settingButton != null) && (v == settingButton)) {
            // 分享.
            ShareDialogHelper.show(this, null, null, shareInfo, false);
            StatsReporter.getInstance(this).reportEvent("msgbox", "wb_s", 1);
        } else if (v == closeButton) {
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message type is identified by its what value, one of the three MSG_ constants.
        switch (msg.what) {
            case MSG_KEYWORDS_LIST:
                List keywordTemps = (List)msg.obj;
                // An empty list asks for another source only once per activity, and only when the
                // network is available. A non-empty list replaces the stored keywords and starts a
                // rotation at index 0.
                if (keywordTemps.size() == 0) {
                    if (NetworkUtils2.isNetworkAvailable(this) && !hintShown) {
                        requestAds(); // 历史关键字请求没有结果就请求其他渠道.
                        hintShown = true;
                    }
                } else {
                    // 每次都清空历史数据去装载新数据.
                    keywordList.clear();
                    keywordList.addAll(keywordTemps);
                    handler.obtainMessage(MSG_KEYWORDS_REPEATER, Integer.valueOf(0)).sendToTarget();
                }
                break;
            case MSG_URL_PERMISSIONS:
                JSONArray array = (JSONArray)msg.obj;
                // A null payload means no configuration arrived, so the built-in default
                // permission list is parsed instead.
                if (array == null) {
                    try {
                        // 未获取到配置时使用默认配置.
                        array = new JSONArray("[{\"url\":\"https://portal.example:8443/*\",\"perm\":\"all\"},{\"url\":\"https://portal.example/*\",\"perm\":\"all\"},{\"url\":\"https://guard.example/*\",\"perm\":\"all\"},{\"url\":\"file:///android_asset/www/*\",\"perm\":\"all\"} ]");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The array is still null only if the default parse failed. In that case no
                // permissions are set, but the page still loads.
                if (array != null) {
                    setUrlPermissions(array);
                }
                // The WebView is attached and the URL loaded only after permissions are in place.
                attachContent();
                loadUrl(url);
                break;
            case MSG_KEYWORDS_REPEATER:
                // While the field is focused no follow-up message is posted, so rotation stays
                // stopped until a new keyword list starts it again.
                if (!searchFocused) {
                    final int index = (Integer)msg.obj;
                    int newIndex = index + 1;
                    // An index past the end skips the animation and restarts at 0. With three
                    // keywords, indices 0, 1 and 2 animate five seconds apart, index 3 posts 0,
                    // and the cycle repeats after a blank five-second step.
                    if (index <= (keywordList.size() - 1)) {
                        final String keywords = (String)keywordList.get(index);
                        animateHint(keywords);
                    } else {
                        newIndex = 0;
                    }

                    // 5S轮播一次.
                    Message msgKeywordsRepeat = new Message();
                    msgKeywordsRepeat.what = MSG_KEYWORDS_REPEATER;
                    msgKeywordsRepeat.obj = newIndex;
                    handler.sendMessageDelayed(msgKeywordsRepeat, 5 * 1000);
                }
                break;
            default:
                break;
        }
    }
}
