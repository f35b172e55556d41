/*
 * Runs a memory-boost screen: it scans apps, lets the user choose which ones to stop, stops them,
 * and then shows a result page with recommendation cards. Scan and accelerate callbacks only
 * update counters or lists and post message codes. handleMessage then does the view work in order:
 * list ready, per-app size updates, scan finished, accelerate started, accelerate finished.
 * totalSize grows as checked apps are scanned and changes as items are toggled or removed. It
 * drives the header number, the bottom button and the header colour, while the accessibility state
 * picks the title, bottom-button path, guide dialogs and menu entries. The static accessors at the
 * end expose fields and private steps to the listener and runnable classes built here.
 */
package com.daldato.optimizer.module.accelerate;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.common.ui.view.StickyLayout;
import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;
import com.daldato.optimizer.module.recommend.card.cardview.CardContainerView;
import com.daldato.optimizer.ui.DXPageBottomButton;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ListItemAdapter;
import ellanix.ActionCallback;
import ellanix.OnGiveUpTouchEventListener;
import ellanix.OnHeaderHeightUpdateListener;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.AppScanListener;
import ellanix.AppInfo2;
import ellanix.AppCacheManager;
import ellanix.ClearAccClickListener;
import ellanix.ScrollToTopAnimListener;
import ellanix.ScrollToBottomAnimListener;
import ellanix.MemorySizeListener;
import ellanix.ItemRevealAnimListener;
import ellanix.HideListViewAnimListener;
import ellanix.ScrollTopTouchFilter;
import ellanix.ShowViewAnimListener;
import ellanix.AppListAdapter;
import ellanix.AppInfoComparator;
import ellanix.DialogCancelClickListener;
import ellanix.ScanStartRunnable;
import ellanix.ClosePanelClickListener;
import ellanix.ActionClickListener;
import ellanix.OpenProtectedListClickListener;
import ellanix.OpenSettingsClickListener;
import ellanix.ToggleItemClickListener;
import ellanix.ItemActionClickListener;
import ellanix.DismissClickListener;
import ellanix.ConfirmCancelClickListener;
import ellanix.ItemIgnoreClickListener;
import ellanix.ItemRemoveRunnable;
import ellanix.CancelClickListener;
import ellanix.RefreshStateRunnable;
import ellanix.ShowListAnimListener;
import ellanix.HideListAnimListener;
import ellanix.RegisterListenerRunnable;
import ellanix.RemoveOverlayClickListener;
import ellanix.AppEntry;
import ellanix.OverlayGuideReceiver;
import ellanix.ResultPageHelper;
import ellanix.AccessibilitySettings;
import ellanix.AccelerateEngine;
import ellanix.AccelerateListener;
import ellanix.UsageStats;
import ellanix.ScoreTaskManager;
import ellanix.AppDescInfo;
import ellanix.AppDescManager;
import ellanix.ToolboxHelper;
import ellanix.CardManager;
import ellanix.CardPrefs;
import ellanix.FileSizeFormatter;
import ellanix.SuperModePrefs;
import ellanix.SuperModeState;
import ellanix.JunkCleaner;
import ellanix.TaskExecutor;
import ellanix.AlertDialogBuilder;
import ellanix.StatusBarUtil;
import ellanix.FeatureStats;
import ellanix.RootUtils;
import ellanix.ConfigUtils;
import ellanix.IntentUtil;
import ellanix.PackageHelper;
import ellanix.DeviceChecker;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;
import ellanix.ToastUtil;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.Toast;
import ellanix.ViewAnimUtils;
import ellanix.MenuItem;
import ellanix.AnchoredPopup;
import ellanix.ImageLoader;
import ellanix.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Implements the click, row-click, sticky-header, scan and acceleration callbacks itself. The
 * views wired in initViews and setupFooterAndAdapter, and the AccelerateEngine in submitSelection,
 * are given this instance as their listener.
 */
public class SuperAccMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActionCallback, OnGiveUpTouchEventListener, OnHeaderHeightUpdateListener,
        ActivityHook, AppScanListener, AccelerateListener {
    /**
     * Each code maps to one branch of handleMessage. Codes 2, 5 and 7 are not used.
     */
    private static final int MSG_APPS_SCANED = 1;
    private static final int MSG_AMOUNT_CHANGED = 3;
    private static final int MSG_HIDE_FLOATING_WINDOW = 4;
    private static final int MSG_START_SCAN = 6;
    private static final int MSG_APPS_SCANNING = 8;
    private static final int MSG_FINISH = 9;
    /**
     * Non-null only while the floating tip overlay is attached. handleMessage and onDestroy test
     * it before removing floatingView and then clear it.
     */
    private WindowManager windowManager;
    private View floatingView;
    private DxTitleBar titleBar;
    private ListView listView;
    private AppCacheManager appStore;
    private TextView sizeText;
    private TextView sizeUnitText;
    private DXPageBottomButton bottomButton;
    private String[] menuLabels;
    private View headerView;
    /**
     * Start and end colours for the header background animations. refreshListView animates accent
     * back to normal.
     */
    private int normalColor;
    private int accentColor;
    /**
     * Read from the extra.from extra in initFields, and -1 when the extra is absent.
     * checkAccessibilityGuide skips the guide for one specific value.
     */
    private int fromSource = -1;
    /**
     * Scanned apps minus the ignored ones, sorted by AppInfoComparator. It is null until
     * onScanFinished assigns it, so getSelectedList must not run earlier.
     */
    protected ArrayList<AppInfo2> items;
    private ListItemAdapter adapter;
    private StickyLayout stickyLayout;
    private View titleShadow;
    private int headerHeight;
    /**
     * Stays 0 until showBottomButton measures sizeText. onHeaderHeightUpdate uses it as the lower
     * bound of the shadow fade.
     */
    private int titleHeight;
    private View footerView;
    private OverlayGuideReceiver progressHelper;
    private Handler handler;
    /**
     * Set only by animateBackgroundSlow, at most once. refreshListView checks it to decide whether
     * the header colour must be animated back.
     */
    private ObjectAnimator colorAnimator;
    private AppEntry cleaner;
    private CardContainerView cardContainer;
    /**
     * Sum of size over checked apps. It is multiplied by 1024 before every FileSizeFormatter call,
     * so a value of 2048 is formatted from 2097152.
     */
    private int totalSize;
    private TextView countText;
    /**
     * Plain title kept in step by updateTitle. onHeaderHeightUpdate blends it with the size title
     * while the header scrolls.
     */
    private String titleText;
    private View stickyHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initFields must run first: it reads the extras, creates the handler and loads the
        // colours, dimensions and title that initViews and the callbacks use.
        initFields();
        initViews();

        // Handed to TaskExecutor.executeBkg rather than run inline in onCreate.
        registerStateListener();

        // JunkCleaner starts only on a device that DeviceChecker flags as special, and only while
        // the Mi config flag reads false (also the result when the flag is unset).
        boolean miConfigured = ConfigUtils.readConfigFlag(this, "Mi", false);
        if (DeviceChecker.isSpecialDevice() && !miConfigured) {
            JunkCleaner.start(this);
        }

        StatsReporter.getInstance(this).report("spa_e", String.valueOf(DeviceChecker.isSupported()), 1);
        // On a rooted device the root acceleration setting is switched on once; later launches
        // find it already set and skip this.
        if (DeviceChecker.isRooted() && !AccessibilitySettings.isRootAccEnabled(this)) {
            AccessibilitySettings.setRootAccEnabled(this, true);
        }

        // Runs last because it depends on fromSource, which initFields read from the intent.
        checkAccessibilityGuide();
    }

    /**
     * Chooses between no dialog, a reopen prompt and the two-step guide. Nothing is shown on a
     * supported device, for source 37, or when the service state is -1 or 1. If the setting says
     * acceleration is on but the service state is neither of those, the reopen dialog appears;
     * otherwise the stored guide time decides.
     */
    private void checkAccessibilityGuide() {
        if (DeviceChecker.isSupported() || fromSource == 37) {
            return;
        }

        int state = DXAccessibilityService.getAccessibilityState(this);
        if (state == -1) {
            return;
        }
        if (state == 1) {
            return;
        }

        if (AccessibilitySettings.isAccEnabled(this)) {
            final AlertDialogBuilder dlg = new AlertDialogBuilder(this);
            dlg.setTitle(R.string.nf_flow_buy_click_listener_04b4);
            dlg.setMessage(R.string.acc_reopen_message);
            dlg.setPositiveButton(R.string.acc_turn_on, new ClearAccClickListener(this, dlg));
            dlg.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, new DialogCancelClickListener(this, dlg));
            if (!isFinishing()) {
                dlg.show();
            }
        } else {
            // Guide time 0 means no guide was shown yet, -1 means both guides are done, and any
            // other value is when the first guide appeared. Example: first guide at T; reopened at
            // T plus 25 hours, the gap exceeds 86,400,000 ms, so the second guide shows and the
            // time becomes -1. Reopened at T plus 3 hours, nothing is shown.
            long time = AccessibilitySettings.getGuideTime(this);
            final long now = System.currentTimeMillis();
            if (time != -1) {
                if (time == 0) {
                    AccessibilitySettings.setGuideTime(this, now);
                    showGuideDialog(R.string.acc_guide_first_title, R.string.acc_guide_first_desc, R.string.acc_guide_open, R.drawable.acc_guide_first, true);
                    StatsReporter.getInstance(this).report("superacc", "pa_gd_f", 1);
                } else if (now - time > 1000 * 60 * 60 * 24) {
                    AccessibilitySettings.setGuideTime(this, -1);
                    showGuideDialog(R.string.acc_guide_second_title, R.string.acc_guide_second_desc, R.string.acc_guide_open, R.drawable.acc_guide_second, false);
                    StatsReporter.getInstance(this).report("superacc", "pa_gd_f_s", 1);
                }
            }
        }
    }

    /**
     * Builds the guide dialog from a custom layout, recolouring the divider and header bar and
     * hiding the stock title. opt is true for the first guide and false for the second, and goes
     * to the OK button's listener. Nothing is shown once the activity is finishing.
     */
    private void showGuideDialog(int titleId, int descId, int okBtnId, int imageId, boolean opt) {
        if (!isFinishing()) {
            final AlertDialogBuilder dlg = new AlertDialogBuilder(this);
            final View diver = dlg.getDivider();
            diver.setBackgroundResource(R.color.nf_net_flow_card_view_002f);

            final View header = dlg.findViewById(R.id.alert_bar);
            header.setBackgroundResource(R.color.nf_net_flow_card_view_002f);

            dlg.hideTitle();
            int layoutId = R.layout.super_acc_guide_dialog;
            View view = dlg.setCustomContent(layoutId);
            // Zero padding lets the custom content, including its image, reach the dialog edges.
            dlg.setContentPadding(0, 0, 0, 0);
            ((TextView) view.findViewById(R.id.guide_title)).setText(titleId);
            ((TextView) view.findViewById(R.id.guide_description)).setText(descId);
            ((Button) view.findViewById(R.id.guide_ok_btn)).setText(okBtnId);
            ((ImageView) view.findViewById(R.id.guide_image)).setImageResource(imageId);
            view.findViewById(R.id.guide_ok_btn).setOnClickListener(new ConfirmCancelClickListener(this, opt, dlg));
            view.findViewById(R.id.guide_cancel_btn).setOnClickListener(new CancelClickListener(this, dlg));
            dlg.show();
        }
    }

    private void initFields() {
        // A missing extra yields -1.
        fromSource = IntentExtrasReader.getIntExtra(getIntent(), "extra.from", -1);

        // Must exist before any scan or accelerate callback posts a message through it.
        handler = new UiHandler(this);

        appStore = AppCacheManager.getInstance((Context) this);
        normalColor = getResources().getColor(R.color.nf_net_flow_card_view_002f);
        accentColor = getResources().getColor(R.color.clean_overlay_bg_end);
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.acc_header_height);
        titleText = getString(R.string.acc_title);

        // RefreshStateRunnable is queued through executeUi, not run inline.
        TaskExecutor.getInstance().executeUi(new RefreshStateRunnable(this));

        // The entry time is stored on every creation of this screen.
        ToolboxHelper.setLastEnterTime(this, System.currentTimeMillis());
    }

    /**
     * Returns false for null or empty names and true when ImageLoader already caches the package;
     * otherwise it returns whatever ImageLoader.canLoad reports.
     */
    private boolean canLaunch(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        if (ImageLoader.isCached(pkg)) {
            return true;
        }
        return ImageLoader.canLoad(this, pkg);
    }

    /**
     * Inflates super_acc_main and wires the title bar, sticky header and bottom button to this
     * activity. It relies on initFields having loaded headerHeight, the colours and the handler.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initViews() {

        setContentView(R.layout.super_acc_main);

        headerView = findViewById(R.id.header_view);
        // Below API 17 the header gets a solid background drawable set in code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.nf_net_flow_card_view_002f));
            headerView.setBackgroundDrawable(cd);
        }

        titleBar = (DxTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackListener(this);
        titleBar.setSettingButton(R.drawable.acc_menu_icon, this);
        // Hidden at start. fadeInSettingButton later animates its alpha from 0 to 1 when items
        // load or the result page appears.
        titleBar.setSettingButtonVisible(false);
        titleBar.setTitleRes(R.string.acc_title);
        // A transparent title bar lets the animated header colour show through.
        ViewUtils.setBackground(titleBar, new ColorDrawable(0));

        stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        stickyLayout.setOnHeaderHeightUpdateListener(this);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        stickyLayout.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.acc_header_min_height));
        titleShadow = findViewById(R.id.title_shadow);
        stickyHeader = stickyLayout.findViewById(R.id.sticky_header);

        listView = (ListView) findViewById(R.id.list_view);

        sizeText = (TextView) findViewById(R.id.release_size);
        Typeface thinFont = Typeface.createFromAsset(getAssets(), "fonts/linotype_thin.ttf");
        sizeText.setTypeface(thinFont);

        sizeUnitText = (TextView) findViewById(R.id.release_size_unit);
        bottomButton = (DXPageBottomButton) findViewById(R.id.bottom_button);
        bottomButton.setButtonBackground(R.drawable.acc_bottom_button_bg);
        bottomButton.setOnClickListener(this);

        countText = (TextView) findViewById(R.id.item_count);

        menuLabels = getResources().getStringArray(R.array.acc_menu);

        // From Lollipop the sticky layout is padded by the status bar height so its content starts
        // below the status bar. A reported height of 0 leaves the padding unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(this);
            if (statusHeight > 0) {
                stickyLayout.setPadding(0, statusHeight, 0, 0);
            }
        }

        // The title depends on accessibility state, so it is computed here and again in
        // onNewIntent.
        updateTitle();
    }

    /**
     * 200 ms linear alpha ramp from 0 to 1 on the setting button, with ShowListAnimListener
     * receiving its animation callbacks.
     */
    private void fadeInSettingButton() {
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(titleBar.getSettingButton(), "alpha", 0, 1);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setDuration(200);
        alphaAnim.addListener(new ShowListAnimListener(this));
        alphaAnim.start();
    }

    /**
     * Mirror of fadeInSettingButton, ramping alpha from 1 to 0 with HideListAnimListener attached.
     */
    private void fadeOutSettingButton() {
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(titleBar.getSettingButton(), "alpha", 1, 0);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setDuration(200);
        alphaAnim.addListener(new HideListAnimListener(this));
        alphaAnim.start();
    }

    private void registerStateListener() {
        TaskExecutor.getInstance().executeBkg(new RegisterListenerRunnable(this));
    }

    private void showFloatingWindow() {
        // Any tip still attached is removed first, so at most one overlay is shown at a time.
        if (windowManager != null && floatingView != null) {
            windowManager.removeView(floatingView);
        }

        // Overlay above other windows; hidden again after two seconds.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The overlay is added through the application context's window manager.
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = 1;
        params.flags = 2229384;
        params.gravity = Gravity.CENTER;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        floatingView = LayoutInflater.from(this).inflate(R.layout.super_acc_float_tip, null);
        // Tapping the tip runs RemoveOverlayClickListener.
        floatingView.setOnClickListener(new RemoveOverlayClickListener(this));
        windowManager.addView(floatingView, params);

        // MSG_HIDE_FLOATING_WINDOW later removes the view, unless windowManager has been cleared
        // in the meantime.
        handler.sendEmptyMessageDelayed(MSG_HIDE_FLOATING_WINDOW, 2000);

        StatsReporter.getInstance(this).report("superacc", "spa_wd", 1);
    }

    /**
     * Bottom-button path when accessibility is usable. It changes the colour from normal to accent
     * over 300 ms when no slow change has run, then hides the button with ScrollToTopAnimListener
     * as the follow-up. This animator is not stored in colorAnimator.
     */
    private void animateBackground() {
        if (colorAnimator == null) {
            ObjectAnimator animator = ObjectAnimator.ofObject(headerView, "backgroundColor", new ArgbEvaluator(), normalColor,
                    accentColor);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(300);
            animator.start();
        }

        hideBottomButton(new ScrollToTopAnimListener(this));
    }

    /**
     * Sends only the checked items to a new AccelerateEngine, with this activity as listener. Its
     * callbacks then drive MSG_START_SCAN and MSG_FINISH.
     */
    private void submitSelection() {
        ArrayList<AppInfo2> dataList = getSelectedList();

        AccelerateEngine engine = new AccelerateEngine(this);
        engine.accelerate(dataList, true, this);
    }

    /**
     * Copies the checked entries of items in their sorted order. The result is empty when nothing
     * is checked.
     */
    private ArrayList<AppInfo2> getSelectedList() {
        ArrayList<AppInfo2> dataList = new ArrayList<AppInfo2>();
        for (AppInfo2 pkg : items) {
            if (pkg.checked) {
                dataList.add(pkg);
            }
        }
        return dataList;
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Runs the view work for codes posted by the scan and acceleration callbacks. Unknown codes
     * are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AMOUNT_CHANGED:
                // Each scanned size refreshes the labels and may start the slow colour change.
                updateSizeLabels();
                animateBackgroundSlow();
                break;
            case MSG_HIDE_FLOATING_WINDOW:
                if (windowManager != null) {
                    // Cleared after removal, so onDestroy and a later hide message do not remove
                    // the view again.
                    windowManager.removeView(floatingView);
                    windowManager = null;
                }
                break;
            case MSG_START_SCAN:
                // Acceleration has started, so the whole sticky layout is hidden.
                stickyLayout.setVisibility(View.GONE);
                break;
            case MSG_APPS_SCANNING:
                // Carries the filtered list built in onAppListReady.
                setupFooterAndAdapter((List<AppInfo2>) msg.obj);
                break;
            case MSG_APPS_SCANED:
                onItemsLoaded();
                break;
            case MSG_FINISH:
                showResult();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps a row's usage area for its spacer, then slides the row left by its own width over 320
     * ms. The start is staggered by 80 ms per index: index 0 starts at once, index 3 after 240 ms.
     * A null row is skipped.
     */
    private void slideOutRow(View view, int index) {
        if (view != null) {
            view.findViewById(R.id.usage_container).setVisibility(View.GONE);
            view.findViewById(R.id.space_holder).setVisibility(View.VISIBLE);

            ObjectAnimator objAnim = ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth());
            objAnim.setDuration(320);
            objAnim.setInterpolator(new LinearInterpolator());
            objAnim.setStartDelay(index * 80);
            objAnim.start();
        }
    }

    /**
     * Starts at most once, because later calls see colorAnimator set. Example: at totalSize 50000
     * nothing happens, but once scanned sizes push it past 102400 the 1000 ms change to the accent
     * colour begins.
     */
    private void animateBackgroundSlow() {
        if (colorAnimator == null) {
            // Only animate background color when size is large enough.
            if (totalSize > 1024 * 100) {
                colorAnimator = ObjectAnimator.ofObject(headerView, "backgroundColor", new ArgbEvaluator(), normalColor,
                        accentColor);
                colorAnimator.setInterpolator(new LinearInterpolator());
                colorAnimator.setDuration(1000);
                colorAnimator.start();
            }
        }
    }

    /**
     * With no apps left after filtering, it records the last boost time and the card result, and
     * the header animates away. Otherwise the list gets the sorted items, the count is shown and
     * the bottom button appears.
     */
    private void onItemsLoaded() {
        if (items.size() == 0) {
            CardPrefs.setAccLastTime(System.currentTimeMillis());

            CardManager m = CardManager.getInstance();
            // The recommend-source extra defaults to -1.
            int reason = IntentExtrasReader.getIntExtra(getIntent(), "extra.from_recommend", -1);
            m.setCardResult(this, reason);

            animateHeaderOut();
        } else {
            fadeInSettingButton();

            adapter.setData(items);
            countText.setText(getString(R.string.acc_item_count, items.size()));

            showBottomButton();
        }

    }

    /**
     * Fades the button in while moving it up from one button height below, over 280 ms. Visibility
     * is set right after the animation starts.
     */
    private void showBottomButton() {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator a1 = ObjectAnimator.ofFloat(bottomButton, "alpha", 0, 1);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(bottomButton, "translationY", bottomButton.getHeight(), 0);

        animSet.setDuration(280);
        animSet.playTogether(a1, a2);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.start();
        bottomButton.setVisibility(View.VISIBLE);

        // The only place titleHeight is set, taken from the size text's current height.
        titleHeight = sizeText.getHeight();
    }

    /**
     * Reverse of showBottomButton over 320 ms, leaving visibility unchanged. The listener decides
     * what follows, so each caller chooses the next step.
     */
    private void hideBottomButton(AnimatorListener listener) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator a1 = ObjectAnimator.ofFloat(bottomButton, "alpha", 1, 0);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(bottomButton, "translationY", 0, bottomButton.getHeight());

        animSet.setDuration(320);
        animSet.playTogether(a1, a2);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.addListener(listener);
        animSet.start();
    }

    /**
     * Hide path for the supported-device and fallback cases, followed by
     * ScrollToBottomAnimListener.
     */
    private void hideBottomBar() {
        hideBottomButton(new ScrollToBottomAnimListener(this));
    }

    /**
     * Switches the list to the chosen apps and plays the progress animation. The footer is
     * removed, visible rows swap their progress area for the usage area, and totalSize is counted
     * down to 0 over 2000 ms through MemorySizeListener. The colour returns to normal only if the
     * slow colour change ran, while three card animators start at the same time.
     */
    private void refreshListView() {
        countText.setVisibility(View.GONE);
        ArrayList<AppInfo2> dataList = getSelectedList();
        adapter.setData(dataList);

        listView.removeFooterView(footerView);

        final int lastVisiblePosition = listView.getLastVisiblePosition();
        // Walks child views 0 to lastVisiblePosition and skips null children.
        for (int i = 0; i <= lastVisiblePosition; ++i) {
            View view = listView.getChildAt(i);
            if (view != null) {
                view.findViewById(R.id.progress_container).setVisibility(View.GONE);
                view.findViewById(R.id.usage_container).setVisibility(View.VISIBLE);
            }
        }

        AnimatorSet animSet = new AnimatorSet();
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(new int[] {totalSize, 0});
        sizeAnimator.setEvaluator(new IntEvaluator());
        sizeAnimator.addUpdateListener(new MemorySizeListener(this));

        final View card1 = findViewById(R.id.chance_face_left);
        final View card2 = findViewById(R.id.chance_face_middle);
        final View card3 = findViewById(R.id.chance_face_right);

        AnimatorSet cardAnimator = new AnimatorSet();

        // Durations of 600, 1160 and 1760 ms with start delays of 0, 300 and 400 ms move the three
        // cards at different speeds.
        final ObjectAnimator a1 = createSlideAnimator(card1, 600, 0);
        final ObjectAnimator a2 = createSlideAnimator(card2, 1160, 300);
        final ObjectAnimator a3 = createSlideAnimator(card3, 1760, 400);

        cardAnimator.playTogether(a1, a2, a3);
        cardAnimator.setInterpolator(new LinearInterpolator());

        if (colorAnimator != null) {
            // This local animator shadows the field, and the field is left as it was.
            ObjectAnimator colorAnimator = ObjectAnimator.ofObject(headerView, "backgroundColor", new ArgbEvaluator(), accentColor, normalColor);
            animSet.playTogether(sizeAnimator, colorAnimator);
        } else {
            animSet.playTogether(sizeAnimator);
        }

        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(2000);
        // ItemRevealAnimListener is also given the card set.
        animSet.addListener(new ItemRevealAnimListener(this, cardAnimator));
        animSet.start();

        cardAnimator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cardContainer is null until showResult builds it, so nothing happens on earlier resumes.
        if (cardContainer != null) {
            cardContainer.pauseCards();
        }
    }

    /**
     * Uses the overlay title when the service state is 1 and the setting is on, or on a supported
     * device; otherwise it uses the acceleration title. titleText is kept in step for
     * onHeaderHeightUpdate.
     */
    private void updateTitle() {
        if ((DXAccessibilityService.getAccessibilityState(this) == 1 && AccessibilitySettings.isAccEnabled(this))
                || DeviceChecker.isSupported()) {
            titleBar.setTitleRes(R.string.clean_overlay_title);
            titleText = getString(R.string.clean_overlay_title);
        } else {
            titleBar.setTitleRes(R.string.acc_title);
            titleText = getString(R.string.acc_title);
        }
    }

    /**
     * Empty-result path, all in 300 ms: the shadow area moves up 200 px and fades, and the sticky
     * content moves down 200 px and fades. HideListViewAnimListener handles what follows.
     */
    private void animateHeaderOut() {
        final View imageContainer = findViewById(R.id.title_shadow);
        final View header = stickyLayout.findViewById(R.id.sticky_content);

        ObjectAnimator a1 = ObjectAnimator.ofFloat(imageContainer, "translationY", 0, -200);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(imageContainer, "alpha", 1, 0);

        ObjectAnimator a3 = ObjectAnimator.ofFloat(header, "translationY", 0, 200);
        ObjectAnimator a4 = ObjectAnimator.ofFloat(header, "alpha", 1, 0);

        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new HideListViewAnimListener(this));
        animSet.playTogether(a2, a4, a1, a3);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * The score intent is handled only when something was freed, that is, when totalSize is above
     * 0. The selected count is added to the usage stats and today's day of year (1 to 366) is
     * stored.
     */
    private void recordScanResult() {
        // Update score tasks.
        if (totalSize > 0) {
            ScoreTaskManager.getInstance(this).handleScoreIntent(getIntent());
        }

        CardPrefs.setEduFirstEnterAcc(false);

        UsageStats stats = new UsageStats(this);
        stats.addCount(getSelectedList().size());

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        AccessibilitySettings.setLastAccDay(this, day);
    }

    /**
     * Resets the header to the normal colour. The description is the none text when totalSize is
     * 0; otherwise it is the freed text with totalSize times 1024 formatted. Cards loaded for
     * phoneacc fill the result page through ResultPageHelper, with a ScrollTopTouchFilter
     * attached.
     */
    private void showResult() {
        ViewUtils.setBackground(headerView, new ColorDrawable(normalColor));

        String title = getString(R.string.acc_result_title);
        String desc = (totalSize == 0) ? getString(R.string.acc_result_none) : getString(
                R.string.acc_result_freed, FileSizeFormatter.formatSize(totalSize * 1024, true));

        cardContainer = new CardContainerView(this);
        cardContainer.loadCards(this, "phoneacc");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        cardContainer.setLayoutParams(lp);
        ScrollTopTouchFilter filter = new ScrollTopTouchFilter(this);
        ResultPageHelper.showResultPage(this, R.drawable.acc_result_icon, title, desc, cardContainer, filter, null);

        fadeInSettingButton();

        // Runs after the page is shown and reads the same totalSize and selection.
        recordScanResult();
    }

    /**
     * Moves a view from one title-bar width left of its place to one width right and repeats
     * forever. Repeat count -1 is ValueAnimator.INFINITE and mode 1 is RESTART. With a title bar
     * 1080 px wide, the view travels from -1080 to 1080.
     */
    private ObjectAnimator createSlideAnimator(View view, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -titleBar.getWidth(), titleBar.getWidth());
        animator.setRepeatCount(-1);
        animator.setRepeatMode(1);
        animator.setDuration(duration);
        animator.addListener(new ShowViewAnimListener(this, view));
        animator.setStartDelay(startDelay);

        return animator;
    }

    /**
     * Adds a non-selectable footer inflated from the row layout, with the ignore and check views
     * hidden, then sets the adapter with the given list and this activity for row clicks. It must
     * run before updateSizeLabels, which reads adapter.getCount().
     */
    private void setupFooterAndAdapter(List<AppInfo2> items) {
        int footerLayout = R.layout.clean_overlay_item;
        footerView = LayoutInflater.from(this).inflate(footerLayout, listView, false);
        ViewUtils.setBackground(footerView, new ColorDrawable(getResources().getColor(R.color.acc_footer_bg)));
        footerView.findViewById(R.id.ignore_view_container).setVisibility(View.GONE);
        footerView.findViewById(R.id.check_occult_service).setVisibility(View.GONE);
        listView.addFooterView(footerView, null, false);

        adapter = new AppListAdapter(this, this, R.layout.clean_overlay_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The title bar's setting button opens the menu. The bottom button starts the boost and
        // records the boost time and card result.
        switch (viewId) {
            case R.id.dx_titlebar_setting:
                showActionMenu(v);
                StatsReporter.getInstance(this).report("superacc", "spa_mr", 1);
                break;
            case R.id.bottom_button:
                fadeOutSettingButton();
                handleBottomClick();
                CardPrefs.setAccLastTime(System.currentTimeMillis());

                CardManager m = CardManager.getInstance();
                m.setCardResult(this, IntentExtrasReader.getIntExtra(getIntent(), "extra.from_recommend", -1));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CardManager sees every result first, together with the current card container, which is
        // null before showResult.
        CardManager.getInstance().handleActivityResult(requestCode, resultCode, data, cardContainer);

        switch (requestCode) {
            // Refreshes the guide receiver and shows the floating tip when the service state is 1.
            // Card 9 is dismissed unless resultCode is 43. Request 102 from openSettings reaches
            // only CardManager.
            case 101:
                if (progressHelper != null) {
                    progressHelper.refresh();
                }

                if (DXAccessibilityService.getAccessibilityState(this) == 1) {
                    showFloatingWindow();
                }

                if (resultCode != 43 && cardContainer != null) {
                    cardContainer.dismissCard(9);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Three paths, reported as type 0, 1 or 3. A supported device and the fallback both hide the
     * bar and queue ScanStartRunnable; service state 1 with the setting on runs animateBackground
     * instead.
     */
    private void handleBottomClick() {
        int ret = DXAccessibilityService.getAccessibilityState(this);
        String type = "";

        if (DeviceChecker.isSupported()) {
            hideBottomBar();
            registerAccessibilityUpdates();
            type = "0";
        } else if (ret == 1 && AccessibilitySettings.isAccEnabled(this)) {
            animateBackground();
            type = "1";
        } else {
            hideBottomBar();
            registerAccessibilityUpdates();
            type = "3";
        }

        StatsReporter.getInstance(this).report("spa_acc", type, 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The title is recomputed from the current accessibility state. setIntent is not called,
        // so getIntent() elsewhere keeps returning the launching intent.
        updateTitle();

        // Either extra, each defaulting to false, shows the floating tip.
        if (IntentExtrasReader.getBooleanExtra(intent, "srvconn", false) || IntentExtrasReader.getBooleanExtra(intent, "extra.superacc_open", false)) {
            showFloatingWindow();
        }
    }

    @Override
    public void onScanStart() {

    }

    /**
     * Copies the non-ignored apps into a new list and posts it for setupFooterAndAdapter; the
     * incoming list is not changed.
     */
    @Override
    public void onAppListReady(List apps) {
        ArrayList<AppInfo2> res = new ArrayList<AppInfo2>(apps.size());
        for (AppInfo2 pkg : (List<AppInfo2>) apps) {
            if (pkg.ignored) {
                continue;
            }
            res.add(pkg);
        }

        handler.sendMessage(handler.obtainMessage(MSG_APPS_SCANNING, res));
    }

    /**
     * Only checked apps add to totalSize, but every call posts MSG_AMOUNT_CHANGED. Example: a
     * checked app of 300 and an unchecked app of 500 leave totalSize at 300.
     */
    @Override
    public void onAppScanned(AppInfo2 app, int scanState) {
        if (app.checked) {
            totalSize += app.size;
        }

        handler.sendEmptyMessage(MSG_AMOUNT_CHANGED);
    }

    /**
     * Filters out the ignored apps and stores a fresh sorted copy in items before posting
     * MSG_APPS_SCANED, so onItemsLoaded reads the finished list.
     */
    @Override
    public void onScanFinished(List apps) {
        ArrayList<AppInfo2> res = new ArrayList<AppInfo2>(apps.size());
        for (AppInfo2 pkg : (List<AppInfo2>) apps) {
            if (pkg.ignored) {
                continue;
            }
            res.add(pkg);
        }

        items = new ArrayList<AppInfo2>(res.size());
        items.addAll(res);

        Collections.sort(items, new AppInfoComparator(this));
        handler.sendEmptyMessage(MSG_APPS_SCANED);
    }

    @Override
    public void onAccelerateStart(String state) {
        // Only the message is posted; state is unused.
        handler.sendEmptyMessage(MSG_START_SCAN);
    }

    @Override
    public void onAppAccelerating(String state) {

    }

    @Override
    public void onAccelerateProgress(long curAmount, long totalAmount) {

    }

    @Override
    public void onAccelerateFinished(boolean cancelled) {
        // The result page follows whether or not the run was cancelled.
        handler.sendEmptyMessage(MSG_FINISH);
    }

    @Override
    public void onAppAccelerated(String state) {

    }

    private void registerAccessibilityUpdates() {
        // Queues ScanStartRunnable through executeUi.
        TaskExecutor.getInstance().executeUi(new ScanStartRunnable(this));
    }

    /**
     * Reports the exit, destroys the guide receiver, removes the overlay if it is still attached
     * and releases the cards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FeatureStats.reportExit(this, "dxu_phoneacc");

        if (progressHelper != null) {
            progressHelper.destroy();
            progressHelper = null;
        }

        if (windowManager != null) {
            windowManager.removeView(floatingView);
            windowManager = null;
        }

        if (cardContainer != null) {
            cardContainer.release();
        }
    }

    /**
     * True only when full access is on, the device is supported and super mode is enabled.
     */
    private boolean isFullAccessAvailable() {
        return AccessibilitySettings.isFullAccessEnabled(this) && DeviceChecker.isSupported() && SuperModeState.isEnabled(this);
    }

    /**
     * True when the super-mode guide is enabled on a supported device.
     */
    private boolean isPermissionPending() {
        return SuperModePrefs.isGuideEnabled(this) && DeviceChecker.isSupported();
    }

    /**
     * Builds the popup from acc_menu labels 0, 2, 4 and 5, so the array needs at least six
     * entries. Label 0 appears on an unsupported device whose service is supported but not in
     * state 1. Label 2 appears when permission is pending or full access is available, with a new
     * tip until first clicked. Labels 4 and 5 always appear, and one Intent is shared by the two
     * listeners that take one.
     */
    private void showActionMenu(View view) {
        Intent i = new Intent();
        final AnchoredPopup popup = new AnchoredPopup(view);
        if (!DeviceChecker.isSupported() && DXAccessibilityService.isSupported() && DXAccessibilityService.getAccessibilityState(this) != 1) {
            MenuItem item = new MenuItem();
            item.setTitle(menuLabels[0]);
            item.setClickListener(new ClosePanelClickListener(this, popup));
            popup.addItem(item);
        }
        if (isPermissionPending() || isFullAccessAvailable()) {
            MenuItem item = new MenuItem();
            if (!AccessibilitySettings.isMenuItemClicked(this)) {
                item.setShowNewTip(true);
            }
            item.setTitle(menuLabels[2]);
            item.setClickListener(new ActionClickListener(this, i, popup));
            popup.addItem(item);
        }

        MenuItem item = new MenuItem();
        item.setTitle(menuLabels[4]);
        item.setClickListener(new OpenProtectedListClickListener(this, popup));
        popup.addItem(item);

        MenuItem item2 = new MenuItem();
        item2.setTitle(menuLabels[5]);
        item2.setClickListener(new OpenSettingsClickListener(this, i, popup));
        popup.addItem(item2);

        popup.show();
    }

    /**
     * Splits totalSize times 1024 into number and unit parts for the header. Zero disables the
     * button with the empty text; otherwise the button text embeds both parts joined with no
     * separator.
     */
    private void updateSizeLabels() {
        String[] data = FileSizeFormatter.formatSizeParts(totalSize * 1024, true);
        sizeText.setText(data[0]);
        sizeUnitText.setText(data[1]);
        countText.setText(getString(R.string.acc_item_count, adapter.getCount()));

        if (totalSize == 0) {
            bottomButton.setEnabled(false);
            bottomButton.setText(R.string.acc_button_empty);
        } else {
            bottomButton.setEnabled(true);
            bottomButton.setText(getString(R.string.acc_button_boost, data[0] + data[1]));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position goes straight to the adapter; the footer was added as not selectable.
        AppInfo2 data = (AppInfo2) adapter.getItem(position);
        showItemDetail(data);
    }

    /**
     * Detail dialog for one app, whose local sizeText and unitText are the dialog's views, not the
     * header fields. Tapping the tip line runs ToggleItemClickListener, the positive button runs
     * ItemActionClickListener, and tapping the unit view runs ItemIgnoreClickListener.
     */
    private void showItemDetail(final AppInfo2 data) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.super_acc_item_detail, null);
        TextView descText = (TextView) dialogLayout.findViewById(R.id.desc);
        TextView sizeText = (TextView) dialogLayout.findViewById(R.id.magic_release_size);
        TextView unitText = (TextView) dialogLayout.findViewById(R.id.magic_release_size_unit);
        ImageView tipIcon = (ImageView) dialogLayout.findViewById(R.id.tips_icon);
        final TextView tipText = (TextView) dialogLayout.findViewById(R.id.tips_text);

        builder.setContentView(dialogLayout);

        String desc = "";
        // Hidden when getAppLabel returns an empty string; the lookup runs twice, once to test and
        // once to use.
        if (!TextUtils.isEmpty(getAppLabel(data.packageName))) {
            desc = getAppLabel(data.packageName);
            descText.setText(desc);
        } else {
            descText.setVisibility(View.GONE);
        }
        // The 1024L keeps this multiplication in long arithmetic.
        String[] sizes = FileSizeFormatter.formatSizeParts(data.size * 1024L, true);
        sizeText.setText(getString(R.string.acc_item_memory, sizes[0] + sizes[1]));

        builder.setTitleText(data.label);
        // Determine action: open or close.
        View.OnClickListener toggleListener = new ToggleItemClickListener(this, data, tipText, tipIcon);
        // The tip text and icon reflect the current checked state, while both branches attach the
        // same toggle listener.
        if (data.checked) {
            tipText.setText(R.string.acc_item_will_stop);
            tipIcon.setImageResource(R.drawable.acc_tip_checked);
            tipText.setOnClickListener(toggleListener);
        } else {
            tipText.setText(R.string.acc_item_kept);
            tipIcon.setImageResource(R.drawable.acc_tip_unchecked);
            tipText.setOnClickListener(toggleListener);
        }

        builder.setPositiveButton(R.string.acc_item_stop_now, new ItemActionClickListener(this, data));

        builder.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, new DismissClickListener(this, builder));

        unitText.setOnClickListener(new ItemIgnoreClickListener(this, data, builder));

        builder.show();
    }

    /**
     * Reads data.checked as the new choice. It stores state -1 when checked and 2 otherwise, then
     * adds or subtracts the size and updates the button. Example: at totalSize 400, unchecking an
     * item of 150 gives 250, and checking it again gives 400. The header size labels are not
     * refreshed here.
     */
    private void applyItemSelection(AppInfo2 data) {
        int scanState = (data.checked) ? -1 : 0x2;
        appStore.setAppState(data.packageName, scanState);

        if (data.checked) {
            totalSize += data.size;
            ToastUtil.showToast(this, getString(R.string.acc_toast_will_stop, data.label), Toast.LENGTH_SHORT);
        } else {
            totalSize -= data.size;
            ToastUtil.showToast(this, getString(R.string.acc_toast_kept, data.label), Toast.LENGTH_SHORT);
        }
        String[] sizes = FileSizeFormatter.formatSizeParts(totalSize * 1024L, true);

        if (totalSize == 0) {
            bottomButton.setEnabled(false);
            bottomButton.setText(R.string.acc_button_empty);
        } else {
            bottomButton.setEnabled(true);
            bottomButton.setText(getString(R.string.acc_button_boost, sizes[0] + sizes[1]));
        }
    }

    /**
     * Returns the description text from AppDescManager, or an empty string when no info is found
     * or its text is empty.
     */
    private String getAppLabel(String packageName) {
        AppDescManager engine = AppDescManager.getInstance(this);
        AppDescInfo info = engine.getDescInfo(packageName);
        if (info != null && !TextUtils.isEmpty(info.desc)) {
            return info.desc;
        }
        return "";
    }

    /**
     * Starts the app details screen with request 102 only if some activity can handle the intent;
     * otherwise nothing happens.
     */
    private void openSettings(String packageName) {
        Intent i = PackageHelper.getAppDetailsIntent(packageName);
        if (IntentUtil.isIntentAvailable(this, i)) {
            startActivityForResult(i, 102);
        }
    }

    /**
     * Removes the item from the adapter. Its size leaves totalSize only if it was checked, in
     * which case the button and header labels are updated too. ItemRemoveRunnable is then queued
     * through executeBkg.
     */
    private void removeApp(AppInfo2 data) {
        adapter.remove(data);

        if (data.checked) {
            totalSize -= data.size;
            String[] size = FileSizeFormatter.formatSizeParts(totalSize * 1024L, true);
            if (totalSize == 0) {
                bottomButton.setEnabled(false);
                bottomButton.setText(R.string.acc_button_empty);
            } else {
                bottomButton.setEnabled(true);
                bottomButton.setText(getString(R.string.acc_button_boost, size[0] + size[1]));
            }
            sizeText.setText(size[0]);
            sizeUnitText.setText(size[1]);
        }
        TaskExecutor.getInstance().executeBkg(new ItemRemoveRunnable(this, data));
    }

    /**
     * scrollState is used as the full header height. The fraction is (curHeight minus titleHeight)
     * divided by (scrollState minus titleHeight): with titleHeight 100, scrollState 500 and
     * curHeight 300 it is 0.5. At or below titleHeight the shadow is hidden, and ResultPageHelper
     * blends titleText with the size title using the same heights.
     */
    @Override
    public void onHeaderHeightUpdate(int scrollState, int curHeight) {
        int scrollDy = curHeight - titleHeight;
        if (curHeight <= titleHeight) {
            titleShadow.setVisibility(View.GONE);
        } else {
            titleShadow.setVisibility(View.VISIBLE);
        }

        float fraction = scrollDy / (float) (scrollState - titleHeight);

        ViewAnimUtils.setAlpha(titleShadow, fraction);
        String[] size = FileSizeFormatter.formatSizeParts(totalSize * 1024, true);
        ResultPageHelper.updateHeaderTitle(this, titleBar.getTitle(), titleText, getString(R.string.acc_title_size, size[0] + size[1]), scrollState, curHeight);
    }

    /**
     * Returns true only when the list is at its top, meaning position 0 is first and its child is
     * not scrolled above the top. An empty list has no child and returns false.
     */
    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        boolean able2Give = false;
        if (listView.getFirstVisiblePosition() == 0) {
            View view = listView.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                able2Give = true;
            }
        }

        return able2Give;
    }

    // Accessors for the listeners and tasks that work on this screen.

    public static AppCacheManager getAppStore(SuperAccMainActivity a) {
        return a.appStore;
    }

    public static TextView getSizeText(SuperAccMainActivity a) {
        return a.sizeText;
    }

    public static TextView getSizeUnitText(SuperAccMainActivity a) {
        return a.sizeUnitText;
    }

    public static View getStickyHeader(SuperAccMainActivity a) {
        return a.stickyHeader;
    }

    public static int getHeaderHeight(SuperAccMainActivity a) {
        return a.headerHeight;
    }

    public static StickyLayout getStickyLayout(SuperAccMainActivity a) {
        return a.stickyLayout;
    }

    public static CardContainerView getCardContainer(SuperAccMainActivity a) {
        return a.cardContainer;
    }

    public static ListView getListView(SuperAccMainActivity a) {
        return a.listView;
    }

    public static Handler getHandler(SuperAccMainActivity a) {
        return a.handler;
    }

    public static ListItemAdapter getAdapter(SuperAccMainActivity a) {
        return a.adapter;
    }

    public static DxTitleBar getTitleBar(SuperAccMainActivity a) {
        return a.titleBar;
    }

    public static WindowManager getWindowManager(SuperAccMainActivity a) {
        return a.windowManager;
    }

    /**
     * Setting null makes handleMessage and onDestroy skip removing floatingView.
     */
    public static void setWindowManager(SuperAccMainActivity a, WindowManager wm) {
        a.windowManager = wm;
    }

    public static View getFloatingView(SuperAccMainActivity a) {
        return a.floatingView;
    }

    /** The accessibility guide in progress (started from the menu or the guide dialogs). */
    public static OverlayGuideReceiver getCleaner(SuperAccMainActivity a) {
        return a.progressHelper;
    }

    public static void setCleaner(SuperAccMainActivity a, OverlayGuideReceiver guide) {
        a.progressHelper = guide;
    }

    /** The recommended app entry for this screen, or null. */
    public static AppEntry getProgressHelper(SuperAccMainActivity a) {
        return a.cleaner;
    }

    public static void setProgressHelper(SuperAccMainActivity a, AppEntry entry) {
        a.cleaner = entry;
    }

    public static boolean canLaunchPackage(SuperAccMainActivity a, String pkg) {
        return a.canLaunch(pkg);
    }

    /**
     * Needs items to be assigned, which happens in onScanFinished.
     */
    public static ArrayList<AppInfo2> getSelectedItems(SuperAccMainActivity a) {
        return a.getSelectedList();
    }

    public static void submitSelection(SuperAccMainActivity a) {
        a.submitSelection();
    }

    public static void refreshAfterScan(SuperAccMainActivity a) {
        a.refreshListView();
    }

    public static void slideOutRow(SuperAccMainActivity a, View row, int index) {
        a.slideOutRow(row, index);
    }

    public static void playIntroAnimation(SuperAccMainActivity a) {
        a.animateHeaderOut();
    }

    public static void showResultCard(SuperAccMainActivity a) {
        a.showResult();
    }

    public static void toggleItem(SuperAccMainActivity a, AppInfo2 item) {
        a.applyItemSelection(item);
    }

    public static void removeItem(SuperAccMainActivity a, AppInfo2 item) {
        a.removeApp(item);
    }

    public static void openSystemSettings(SuperAccMainActivity a, String packageName) {
        a.openSettings(packageName);
    }

    /** Full access, a supported device and super mode: the prevent-wake screen can be used. */
    public static boolean hasAdvancedAccess(SuperAccMainActivity a) {
        return a.isFullAccessAvailable();
    }

    /** The super-mode guide is still pending on a supported device: its helper app is offered. */
    public static boolean hasFullAccess(SuperAccMainActivity a) {
        return a.isPermissionPending();
    }
}
