/*
 * Runs the home screen of a device optimizer: a sticky header that shows a health score out of
 * 100, a card list driven by HomeCardManager, a tile grid and a pull-up tile box. onCreateView
 * only binds views; the host later calls initAll (layout, then data, then listeners) and
 * refreshViews. Scans and optimize passes report back through handler, and handleMessage turns
 * message codes 1200, 1201, 1203, 1204 and 1205 into score, page and card updates. The card
 * manager's scroll position works as a page state shared by clicks, back presses and messages: 1
 * is the home page, 2 is set when an optimize starts, and 4 and 5 are the result pages. Animator
 * chains with small listener classes carry the screen between these states.
 */
package ellanix;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.baidu.sapi2.SapiAccount;
import com.daldato.common.ui.view.StickyLayout;
import com.daldato.optimizer.bdpassport.CircularImageView;
import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;
import com.daldato.optimizer.module.diagnostic.CircleProgressView;
import com.daldato.optimizer.module.treasurebox.view.HomeGridView;
import com.daldato.optimizer.module.treasurebox.view.TreasureBoxView;
import com.daldato.optimizer.settings.MiscManagerActivity;
import com.daldato.optimizer.ui.DxRevealLayout;
import com.daldato.optimizer.ui.DxScrollView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interfaces let StickyLayout ask whether a drag belongs to the header or the scroll view, and
 * report each change in header height back to this fragment.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, OnGiveUpTouchEventListener, OnHeaderHeightUpdateListener, ActivityHook {

    /**
     * Account cached by refreshAccount; it stays as it was when the user is logged out.
     */
    private SapiAccount account;
    /**
     * windowManager, overlayView and quitReceiver are set together by showOverlayTip;
     * dismissOverlay treats a non-null windowManager plus overlayView as an attached overlay.
     */
    private WindowManager windowManager;
    private View overlayView;
    private AppQuitReceiver quitReceiver;
    private LinearLayout cardContainer;
    /**
     * Set on the first call to maybeShowPermissionDialog, so its checks run once per fragment
     * instance.
     */
    private boolean permissionChecked;
    /**
     * Expanded header height in pixels, set in initLayout; it is the large end of the header
     * height animations and the height given to the ops card.
     */
    int headerHeight;
    TreasureAdapter treasureAdapter;
    private FrameLayout boxContainer;
    /**
     * Screen height minus the status bar; initLayout derives the slide distance and header height
     * from it.
     */
    int contentHeight;
    PageAdapter gridAdapter;
    /**
     * Copy of headerHeight taken in initLayout and used as the height of the recommendation bar
     * built for message 1204.
     */
    private int revealHeight;
    /**
     * Expanded title text handed to ScoreTextAnimator while the header is resized.
     */
    private String titleText;
    /**
     * Action bar height; it is subtracted from both header heights before they reach
     * ScoreTextAnimator.
     */
    private int titleOffset;
    /**
     * Score below which the header turns red; initViews replaces the default with a stored value
     * clamped to 0..100.
     */
    private int scoreThreshold = 60;
    /**
     * Vertical slide distance in pixels for the content, header and ops card animations.
     */
    int contentOffset;
    private CircularImageView avatarView;
    private Bitmap avatarBitmap;
    private View dailyView;
    /**
     * Color the header shows or is animating to; buildColorAnimator compares against it so each
     * color change is built only once.
     */
    private int headerColor;
    /**
     * When true, onResume replays playHideAnimation to bring the page back; nothing in this class
     * clears it.
     */
    boolean pendingShowAnim;
    private int minHeaderHeight;
    private HomeGridView gridView;
    /**
     * Checked and cleared by showPermissionToast, so the usage access result toast appears once
     * per request.
     */
    boolean pendingUsageToast;
    /**
     * The difference between optimizeStartTime and optimizeEndTime is reported as the "during"
     * value of a scan.
     */
    private long optimizeStartTime;
    private long optimizeEndTime;
    /** Whether the optimize cards are finished */
    boolean optimizeFinished = false;
    /**
     * Sizes the tile box container to 65 percent and is passed to TreasureAdapter.
     */
    int screenWidth;
    /**
     * Collapsed header height, the small end of the header height animations.
     */
    int collapsedTitleSize;
    /**
     * True only while treasureBox is attached to contentFrame; it blocks optimize clicks and
     * routes back presses to closing the box.
     */
    boolean treasureShown;
    /**
     * Set by refreshViews; before that, onResume does not refresh cards or the account.
     */
    protected boolean needsRefresh;
    /**
     * True from startOptimize until stopOptimizing; while set, refreshCards does not start a
     * rescan.
     */
    private boolean optimizing;
    /**
     * CPU snapshot taken in initData; reportOptimizeScore measures CPU usage since this baseline.
     */
    private CpuStats lastCpuStats;
    /** Set by MainActivity2 once initAll and refreshViews have run on the first focus. */
    boolean viewsPrepared;


    // views
    StickyLayout stickyLayout;
    /**
     * All views below are bound in initViews from the fragment_main layout and keep their
     * references until the fragment is destroyed.
     */
    ImageView arrowView;
    TextView finishText;
    RelativeLayout progressLayout;
    CircleProgressView progressView;
    TextView statusText;
    TextView scoreValue;
    TextView scoreMessage;
    TextView hintText;
    FrameLayout iconContainer;
    DxRevealLayout revealLeft;
    DxRevealLayout revealRight;
    TreasureBoxView treasureBox;
    FrameLayout contentFrame;
    RelativeLayout topPanel;
    FrameLayout stickyContent;
    FrameLayout stickyHeader;
    DxScrollView scrollView;
    LinearLayout bottomBar;

    // others
    HomeCardManager cardManager;
    /**
     * Recommendation read when message 1204 arrives; a bar is built only if it has a non-empty
     * picture URL and text.
     */
    HomeOpsRecBean opsInfo;
    /**
     * Null until message 1204 builds it; the reveal and hide animations include it only when
     * present.
     */
    RevealBar opsCard;
    /**
     * Whether the launch intent came from a score task, as decided by ScoreTaskManager in
     * handleIntent.
     */
    private boolean fromTask;
    /**
     * On a back press this overlay is hidden and dropped before the tile box is considered.
     */
    GuideOverlay guideOverlay;
    /**
     * Current health score; it starts at 100 and buildScoreAnimator sets it to 100 minus the drop
     * value it is given.
     */
    private int score = 100;
    /**
     * True from startScan or a rescan in refreshCards until message 1200 arrives; while set,
     * optimize clicks and card refreshes are ignored.
     */
    private boolean busy;
    /**
     * Handler bound to this fragment and handed to HomeCardManager and BeanManager.
     */
    Handler handler = new UiHandler(this);

    /**
     * Builds a month key as year times 100 plus the zero-based month, so January gives a key
     * ending in 00 and December one ending in 11. When the stored key differs, the new key is
     * saved and all five monthly counters are set to zero, which resets them on the first run of
     * each month.
     */
    private void initMonthlyStats() {

        Calendar cal = Calendar.getInstance();
        long month = cal.get(Calendar.MONTH);
        long year = cal.get(Calendar.YEAR);
        if ((year * 100 + month) != SettingsStore.getStatsMonth(activity)) {
            SettingsStore.setStatsMonth(activity, year * 100 + month);
            SettingsStore.setMonthlyCleanSize(activity, 0L);
            SettingsStore.setMonthlyBoostSize(activity, 0L);
            SettingsStore.setMonthlyTrafficSize(activity, 0L);
            SettingsStore.setMonthlySavedPower(activity, 0L);
            SettingsStore.setMonthlyBlockedCount(activity, 0L);
        }
    }
    /**
     * Only inflates and binds views; data loading and listeners wait for initAll, which the host
     * calls later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        initViews();
        return rootView;
    }


    /**
     * Order matters: initLayout may read the measured header height and builds the grid, initData
     * creates cardManager, and setListeners runs last so any click reaching onClick finds
     * cardManager set.
     */
    protected void initAll() {
        initLayout();
        initData();
        setListeners();
    }

    /**
     * Binds every view, reads screen size, sets the header limits and colors, and shows a score of
     * 100 with the spinner running while the first scan is pending.
     */
    private void initViews() {
        contentFrame = (FrameLayout) findView(R.id.content);
        topPanel = (RelativeLayout) findView(R.id.top_panel);
        revealLeft = (DxRevealLayout) findView(R.id.reveal_left);
        scoreMessage = (TextView) findView(R.id.title_text);
        revealRight = (DxRevealLayout) findView(R.id.reveal_right);
        progressLayout = (RelativeLayout) findView(R.id.progress_layout);
        progressView = (CircleProgressView) findView(R.id.circle_progress);
        stickyLayout = (StickyLayout) findView(R.id.sticky_layout);
        arrowView = (ImageView) findView(R.id.arrow);
        finishText = (TextView) findView(R.id.finish);
        boxContainer = (FrameLayout) findView(R.id.box_container);
        stickyContent = (FrameLayout) findView(R.id.sticky_content);
        bottomBar = (LinearLayout) findView(R.id.bottom_bar);
        iconContainer = (FrameLayout) findView(R.id.icon_layout);
        scoreValue = (TextView) findView(R.id.score_text);
        // Loads the thin typeface from the app assets for the large score number.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/linotype_thin.ttf");
        scoreValue.setTypeface(typeface);
        statusText = (TextView) findView(R.id.status_text);
        hintText = (TextView) findView(R.id.hint);
        scrollView = (DxScrollView) findView(R.id.refresh_scrollview);
        cardContainer = (LinearLayout) findView(R.id.card_container);
        stickyHeader = (FrameLayout) findView(R.id.sticky_header);
        dailyView = findView(R.id.daily_question_view);
        avatarView = (CircularImageView) findView(R.id.avator_image);
        avatarView.setBorderWidth(0);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a display 1920 pixels tall with a 72 pixel status bar gives contentHeight 1848.
        contentHeight = displayMetrics.heightPixels - statusBarHeight;
        screenWidth = displayMetrics.widthPixels;

        // Makes the tile box container square; a width of 1080 pixels gives 702 by 702.
        boxContainer.getLayoutParams().width = (int) (screenWidth * 0.65f);
        boxContainer.getLayoutParams().height = (int) (screenWidth * 0.65f);
        score = 100;
        scoreThreshold = DiagnosticPrefs.getBgColorChangeScore(activity);
        // The stored threshold is clamped to 0..100: a stored 150 becomes 100 and -5 becomes 0.
        if (scoreThreshold > 100) {
            scoreThreshold = 100;
        } else if (scoreThreshold < 0) {
            scoreThreshold = 0;
        }
        // The header stays non-sticky until message 1201 marks the optimize finished.
        stickyLayout.setSticky(false);
        minHeaderHeight = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        // The header can never shrink below the action bar height; updateScoreText treats that
        // minimum as the collapsed state.
        stickyLayout.setMinHeight(minHeaderHeight);
        // The header starts in the magenta theme color, which buildColorAnimator takes as the
        // current color.
        headerColor = activity.getResources().getColor(R.color.magenta_theme_color);
        titleText = activity.getString(R.string.system_health);
        titleOffset = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        statusText.setText(R.string.last_score_2);
        collapsedTitleSize = activity.getResources().getDimensionPixelSize(R.dimen.collapsed_title_size);
        scoreValue.setText(String.valueOf(100));
        // The spinner keeps running until onDestroyView stops it.
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimating();
    }

    /**
     * Builds the tile grid from BeanManager's display list, using the column count resource, and
     * reports how often tiles are shown.
     */
    private void initGrid() {
        gridAdapter = new PageAdapter(this, activity,
                BeanManager.getInstance().getDisplayList(activity, handler),
                getResources().getInteger(R.integer.a));
        gridView = (HomeGridView) findView(R.id.pager_indicator);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new HomeItemClickListener(this));
        // Positions 3 and 5 get their own show counts when they hold TreasureBoxItem beans;
        // entries of any other type are skipped by the instanceof test.
        Object beanObj0 = gridAdapter.getItem(3);
        Object beanObj1 = gridAdapter.getItem(5);
        if (beanObj0 != null && beanObj0 instanceof TreasureBoxItem) {
            TreasureBoxItem treasureBoxItem0 = (TreasureBoxItem) beanObj0;
            StatsReporter.getInstance(activity).reportCount("tbox_h_b_lf_sh", String.valueOf(treasureBoxItem0.id), 1);
        }
        if (beanObj1 != null && beanObj1 instanceof TreasureBoxItem) {
            TreasureBoxItem treasureBoxItem1 = (TreasureBoxItem) beanObj1;
            StatsReporter.getInstance(activity).reportCount("tbox_h_b_rg_sh", String.valueOf(treasureBoxItem1.id), 1);
        }
        this.gridAdapter.reportShown(activity);
    }

    /**
     * Over 400 ms the content slides down by contentOffset and fades out, the header slides up by
     * half that and fades out, and the ops card, if present, slides up by the full offset.
     * RecommendAnimListener receives the item and position when the set ends. Example:
     * contentOffset 601 moves the header to -300, since integer division truncates.
     */
    private void playRevealAnimation(TreasureBoxItem dataObj, int position) {

        ObjectAnimator contentTransYAnim = ObjectAnimator.ofFloat(stickyContent, "translationY",
                new float[]{0.0F, contentOffset});

        ObjectAnimator contentAlphaAnim = ObjectAnimator.ofFloat(stickyContent, "alpha",
                new float[]{1.0F, 0.0f});

        ObjectAnimator headerTransYAnim = ObjectAnimator.ofFloat(stickyHeader, "translationY",
                new float[]{0.0F, -contentOffset/2});

        ObjectAnimator headerAlphaAnim = ObjectAnimator.ofFloat(stickyHeader, "alpha",
                new float[]{1.0F, 0.0f});

        AnimatorSet animatorSet = new AnimatorSet();

        if (opsCard != null) {

            ObjectAnimator opsTransYAnim = ObjectAnimator.ofFloat(opsCard.rootView, "translationY",
                    new float[]{0.0F, -contentOffset});

            animatorSet.playTogether(contentAlphaAnim, contentTransYAnim, headerAlphaAnim, headerTransYAnim,
                    ObjectAnimator.ofFloat(opsCard.rootView, "alpha", new float[]{1.0F, 0.0f}), opsTransYAnim);
        } else {

            animatorSet.playTogether(contentAlphaAnim, contentTransYAnim,headerAlphaAnim,headerTransYAnim);
        }
        animatorSet.setDuration(400L);
        animatorSet.addListener(new RecommendAnimListener(this, dataObj, position));
        animatorSet.start();

    }
    /**
     * Plays the reveal in reverse over 600 ms, starting from the hidden positions, so it should
     * follow playRevealAnimation. ResetAnimListener runs at the end.
     */
    private void playHideAnimation() {

        ObjectAnimator contentTransYAnim = ObjectAnimator.ofFloat(stickyContent, "translationY",
                new float[]{contentOffset, 0.0f});

        ObjectAnimator contentAlphaAnim = ObjectAnimator.ofFloat(stickyContent, "alpha",
                new float[]{0.0f, 1.0F});

        ObjectAnimator headerTransYAnim = ObjectAnimator.ofFloat(stickyHeader, "translationY",
                new float[]{-contentOffset/2, 0.0f});

        ObjectAnimator headerAlphaAnim = ObjectAnimator.ofFloat(stickyHeader, "alpha",
                new float[]{0.0f, 1.0F});


        AnimatorSet animatorSet = new AnimatorSet();
        if (opsCard != null) {
            ObjectAnimator opsTransYAnim = ObjectAnimator.ofFloat(this.opsCard.rootView, "translationY",
                    new float[]{-contentOffset, 0.0f});

            animatorSet.playTogether(contentAlphaAnim,contentTransYAnim, headerAlphaAnim,headerTransYAnim,
                    ObjectAnimator.ofFloat(this.opsCard.rootView, "alpha", new float[]{0.0f, 1.0F}), opsTransYAnim);
        } else {
            animatorSet.playTogether(contentAlphaAnim,contentTransYAnim, headerAlphaAnim,headerTransYAnim);
        }
        animatorSet.setDuration(600L);
        animatorSet.addListener(new ResetAnimListener(this));
        animatorSet.start();

    }

    /**
     * The recommendation loads on a background thread through TaskExecutor rather than on the UI
     * thread.
     */
    private void loadRecommend() {
        TaskExecutor.getInstance().executeBkg(new LoadRecommendTask(this));
    }

    /**
     * Builds a fresh box on every call through initTreasureBox. The grid fades out over 200 ms and
     * fill-after keeps it transparent. The box then slides up from one screen height below while
     * fading in over 250 ms, and its slide lasts 400 ms.
     */
    final void showTreasureBox() {
        initTreasureBox();
        AnimationSet animationSet = new AnimationSet(true);
        Animation callableAlphaAnim = new AlphaAnimation(1.0F, 0.0F);
        callableAlphaAnim.setDuration(200L);
        animationSet.addAnimation(callableAlphaAnim);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);

        gridView.startAnimation(animationSet);

        // The window service is the WindowManager; the display height in pixels is the slide
        // distance, so the box starts fully off screen.
        int heightScreen = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getHeight();
        AnimationSet boxSet = new AnimationSet(true);
        Animation moveAnim = new TranslateAnimation(0f,0f,heightScreen , 0f);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
        alphaAnim.setDuration(250L);
        moveAnim.setDuration(400L);
        boxSet.addAnimation(moveAnim);
        boxSet.addAnimation(alphaAnim);
        boxSet.setFillBefore(true);
        boxSet.setFillAfter(true);
        boxSet.setStartTime(200L);
        treasureBox.startAnimation(boxSet);
        contentFrame.addView(treasureBox);
        treasureShown = true;
        StatsReporter.getInstance(activity).reportCount("tbox","tbox_i_op_box_clk",
                Integer.valueOf(1));
    }

    /**
     * When a box exists it is detached from contentFrame and treasureShown is cleared; the grid
     * then fades back in over 700 ms and fill-after leaves it opaque.
     */
    final void hideTreasureBox() {
        int screenHeight = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getHeight();
        AnimationSet treasureSet = new AnimationSet(true);
        Animation moveAnim = new TranslateAnimation(0f, 0f, 0f, screenHeight);
        moveAnim.setDuration(400L);
        treasureSet.addAnimation(moveAnim);
        treasureSet.setFillBefore(true);
        treasureSet.setFillAfter(true);
        if (treasureBox != null) {
            treasureBox.startAnimation(treasureSet);
            contentFrame.removeView(treasureBox);
            treasureShown = false;
        }
        AnimationSet gridViewSet = new AnimationSet(true);
        Animation gridAlphaAnim = new AlphaAnimation(0.0F, 1.0F);
        gridAlphaAnim.setDuration(700L);
        gridViewSet.addAnimation(gridAlphaAnim);
        gridViewSet.setFillBefore(true);
        gridViewSet.setFillAfter(true);
        gridViewSet.setStartTime(900L);
        gridView.startAnimation(gridViewSet);
        StatsReporter.getInstance(activity).reportCount("tbox","tbox_i_cls_box_clk",
                Integer.valueOf(1));
    }
    
    /**
     * Inflates a new TreasureBoxView backed by all of BeanManager's beans, with the same column
     * count resource as the grid and the screen width, and wires its drop, long-click, click,
     * edit-mode and drag listeners before attaching the adapter.
     */
    private void initTreasureBox() {
        treasureBox = (TreasureBoxView)View.inflate(activity, R.layout.layout_pager_manager, null);
        treasureAdapter = new TreasureAdapter(activity,
                BeanManager.getInstance().getBeans(activity.getApplicationContext()),
                getResources().getInteger(R.integer.a), screenWidth);
        treasureBox.setAdapter(treasureAdapter);
        treasureBox.setOnDropListener(new ActionCallback2(this));
        treasureBox.setOnItemLongClickListener(new ItemLongClickListener(this));
        treasureBox.setOnItemClickListener(new ItemClickListener(this));
        treasureBox.setOnEditModeChangeListener(new ConfirmDialogCallback(this));
        treasureBox.setOnDragListener(new PagerListener(this));
        treasureAdapter.attach(activity);
    }

    /**
     * Monthly counters reset first, then HomeUpdateTask is scheduled for 3 seconds later.
     * cardManager must exist before startScan, which calls its refresh. The CPU baseline is taken
     * here, so the reported CPU usage covers the time from setup until the score arrives.
     */
    private void initData() {

        initMonthlyStats();
        AppContextHolder.postDelayed(new HomeUpdateTask(this), 3000L);
        cardManager = new HomeCardManager(activity, cardContainer, handler);
        startScan();
        handleIntent();
        lastCpuStats = CpuStatsProvider.getCpuStats();
        refreshAccount();
    }

    /**
     * Without the hasSmartBar method, the screen is split in thirds: contentHeight 1848 gives
     * contentOffset 616 and headerHeight 1232. With it, the header keeps its measured height and
     * the offset is half of it.
     */
    private void initLayout() {

        if (hasSmartBar()) {
            headerHeight = stickyHeader.getHeight();
            contentOffset = headerHeight / 2;
        } else {
            contentOffset = contentHeight /3;
            headerHeight = contentOffset * 2;
        }
        revealHeight = headerHeight;
        initGrid();
        loadRecommend();
    }

    /**
     * Only checks by reflection whether Build declares a public hasSmartBar method; the method is
     * never called. getMethod throws NoSuchMethodException instead of returning null, so the
     * result is true exactly when the method exists.
     */
    private boolean hasSmartBar() {

        boolean hasSmartBar = false;
        try {

            if (Build.class.getMethod("hasSmartBar") != null) {

                hasSmartBar = true;
            }
        } catch (NoSuchMethodException ignored) {

        }
        return hasSmartBar;
    }

    /**
     * Pins the header to headerHeight with zero weight by changing its layout params in place, so
     * the result animation starts from a fixed height.
     */
    private void resetHeaderHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stickyHeader.getLayoutParams();
        layoutParams.height = headerHeight;
        layoutParams.weight = 0.0f;

    }

    /**
     * ScoreTaskManager receives the launch intent first; fromTask is then set only when the
     * activity has an intent.
     */
    private void handleIntent() {

        ScoreTaskManager.getInstance(activity).handleTaskIntent(activity.getIntent());
        Intent intent = activity.getIntent();
        if (intent != null) {
            this.fromTask = ScoreTaskManager.getInstance(activity).isFromTask(intent);
        }

    }
    /**
     * The rooted branch is tried first, so a rooted device with root acceleration on reports
     * "spa_ru" and never "spa_nu". The accessibility report is separate and is sent when
     * getAccessibilityState returns 1.
     */
    final void reportAccessibility() {
        boolean isRooted = RootUtils.canUseRoot();
        if (isRooted && AccessibilitySettings.isRootAccelerateOn(activity)) {
            StatsReporter.getInstance(activity).reportCount("superacc", "spa_ru", 1);
        } else if (AccessibilitySettings.isAccelerateOn(activity)) {
            StatsReporter.getInstance(activity).reportCount("superacc", "spa_nu", 1);
        }

        int supportAcc = DXAccessibilityService.getAccessibilityState(activity);
        if (1 == supportAcc) {
            StatsReporter.getInstance(activity).reportCount("superacc", "acc_on", 1);
        }
    }

    /**
     * Score number, status text, progress layout and spinner all route clicks to onClick; the
     * sticky layout gets the touch and height callbacks.
     */
    private void setListeners() {
        revealLeft.setOnClickListener(this);
        revealRight.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        progressView.setOnClickListener(this);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        stickyLayout.setOnHeaderHeightUpdateListener(this);
        scoreValue.setOnClickListener(this);
        statusText.setOnClickListener(this);
    }

    /**
     * The score, status and spinner views start an optimize only when no scan is running, the page
     * is 1 and the tile box is closed. The left reveal acts only on result pages 4 or 5, and the
     * right reveal always opens the settings screen. A stats event is sent only when a label was
     * set, so the left reveal reports through reportFinishStat instead.
     */
    @Override
    public void onClick(View v) {

        String actionLabel = null;
        String statsValue = null;
        Intent startIntent = null;
        if (v == statusText || v == scoreValue || v == progressView) {
            if (busy || cardManager.getScrollPosition() != 1 || treasureShown) {
                return;
            }
            if (activity instanceof MainActivity2) {
                ((MainActivity2) activity).markSplashShown();
            }
            startOptimize();
            actionLabel = "hm_o";
            statsValue = "hm_o_ck";
        } else if (v == revealLeft) {
            if (cardManager.getScrollPosition() == 4 || cardManager.getScrollPosition() == 5) {

                cardManager.resumePages();
                reportFinishStat();
                playBackAnimation();
            }
        } else if (v == revealRight) {
            startIntent = new Intent(activity, MiscManagerActivity.class);
            Constants.setMiscClicked(activity, true);
            // The right reveal reports "hm_act_r" when the daily question view is visible and
            // "hm_act" otherwise.
            if (dailyView.getVisibility() == View.VISIBLE) {
                actionLabel = "hm";
                statsValue = "hm_act_r";
            } else {
                actionLabel = "hm";
                statsValue = "hm_act";
            }
        }
        if (startIntent != null) {
            startPage(startIntent);
        }
        if (actionLabel != null) {
            StatsReporter.getInstance(activity).reportEvent(actionLabel, statsValue, 1);
        }
    }

    /**
     * Disables the four views that can start an optimize, stamps the start time and sets busy,
     * which stays set until message 1200 arrives.
     */
    private void startScan() {
        scoreValue.setEnabled(false);
        statusText.setEnabled(false);
        progressLayout.setEnabled(false);
        progressView.setEnabled(false);
        optimizeStartTime = System.currentTimeMillis();
        this.busy = true;
        cardManager.refresh();
    }

    /**
     * Order: mark optimizing, notify ScanFinishHelper, pin the header height, start the animation
     * chain, then report the score as it stood before optimizing.
     */
    public void startOptimize() {
        optimizing = true;
        ScanFinishHelper.onOptimizeStart(activity);
        resetHeaderHeight();
        playScanFinishAnim();
        reportOptimizeBefore();
    }

    /**
     * Plays in sequence the scan exit (up to 500 ms), the result set (500 ms) and a 500 ms arrow
     * fade-in, with ScanAnimListener on the last step.
     */
    private void playScanFinishAnim() {
        AnimatorSet fadeOutSet = buildScanExitAnimator();
        AnimatorSet showSet = buildResultAnimator();

        ObjectAnimator arrowFadeAnim = ObjectAnimator.ofFloat(arrowView, "alpha", new float[]{0, 1});
        arrowFadeAnim.addListener(new ScanAnimListener(this));
        arrowFadeAnim.setDuration(500L);

        AnimatorSet evtSet = new AnimatorSet();
        evtSet.playSequentially(fadeOutSet, showSet, arrowFadeAnim);
        evtSet.start();
    }

    /**
     * Sends the score as it stood when the optimize began; a JSONException is printed and the
     * report still goes out.
     */
    private void reportOptimizeBefore() {
        JSONObject json = new JSONObject();
        try {
            json.put("optimize_before", score);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatsReporter.getInstance(activity).reportJson("o_bs", json);
    }

    /**
     * Sends the score after the pass, called from message 1201.
     */
    private void reportOptimizeAfter() {
        JSONObject json = new JSONObject();
        try {
            json.put("optimize_after", score);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatsReporter.getInstance(activity).reportJson("o_as", json);
    }

    /**
     * The content slides up from contentOffset and fades in, the header shrinks from headerHeight
     * to collapsedTitleSize while the paired value grows, the score number scales to 0.72, and the
     * top panel and hint fade in. The set's 500 ms duration overrides each child's own duration.
     */
    private AnimatorSet buildResultAnimator() {
        PropertyValuesHolder transPropertyHolder = PropertyValuesHolder
                .ofFloat("translationY", new float[]{contentOffset, 0});
        PropertyValuesHolder alphaPropertyHolder = PropertyValuesHolder.ofFloat("alpha", new float[]{0, 1});
        ObjectAnimator contentAnim = ObjectAnimator.ofPropertyValuesHolder(stickyContent,
                new PropertyValuesHolder[]{transPropertyHolder, alphaPropertyHolder});

        AnimatorSet headerResizeAnim = buildHeightAnimator(headerHeight, collapsedTitleSize);
        AnimatorSet headerScaleAnim = buildScaleAnimator(1.0f, 0.72f);
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(this.topPanel, "alpha", new float[]{0, 1});
        ObjectAnimator hintAnim = ObjectAnimator.ofFloat(this.hintText, "alpha", new float[]{0, 1});

        AnimatorSet resultAnimator = new AnimatorSet();
        resultAnimator.playTogether(contentAnim, headerResizeAnim, headerScaleAnim, fadeInAnim, hintAnim);
        resultAnimator.addListener(new ContentAnimListener(this));
        resultAnimator.setDuration(500L);
        return resultAnimator;
    }


    /**
     * Sets page 2 when the animator is built, that is as soon as startOptimize runs, so further
     * optimize clicks fail the page 1 test right away. The content slides down over 500 ms while
     * four views fade out over 300 ms.
     */
    private AnimatorSet buildScanExitAnimator() {

        cardManager.setScrollPosition(2);

        ObjectAnimator contentFadeAnim = ObjectAnimator.ofFloat(stickyContent, "translationY",
                new float[] { 0, contentOffset });
        contentFadeAnim.setDuration(500L);

        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(stickyContent, "alpha",
                new float[] { 1, 0 });
        fadeOutAnim.setDuration(300L);

        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topPanel, "alpha",
                new float[] { 1, 0 });
        topAnim.setDuration(300L);

        ObjectAnimator progressAnim = ObjectAnimator.ofFloat(progressView, "alpha",
                new float[] { 1, 0 });
        progressAnim.setDuration(300L);

        ObjectAnimator statusAnim = ObjectAnimator.ofFloat(statusText, "alpha",
                new float[] { 1, 0 });
        statusAnim.setDuration(300L);

        contentFadeAnim.addListener(new ScanExitAnimListener(this));

        AnimatorSet evtSet = new AnimatorSet();
        evtSet.playTogether(contentFadeAnim, fadeOutAnim, topAnim, progressAnim, statusAnim);

        return evtSet;
    }

    /**
     * Collapse first, then expand, each 500 ms, returning from a result page to the home layout.
     */
    private void playBackAnimation() {
        AnimatorSet evtSet = new AnimatorSet();
        evtSet.playSequentially(buildCollapseAnimator(), buildExpandAnimator());
        evtSet.start();
    }

    /**
     * The local contentHeight is the content view's current height, not the screen-based field.
     * The content slides down by that height, the header grows from collapsedTitleSize back to
     * headerHeight, the score returns to full scale, and the top panel and hint fade out.
     * AppNameAnimListener runs at the end.
     */
    private AnimatorSet buildCollapseAnimator() {
        stickyContent.measure(0, 0);
        float contentHeight = stickyContent.getHeight();

        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(stickyContent, "translationY", new float[]{0, contentHeight});

        AnimatorSet headerResizeAnim = buildHeightAnimator(collapsedTitleSize, headerHeight);
        AnimatorSet headerScaleAnim = buildScaleAnimator(0.72f, 1.0f);

        ObjectAnimator topAnim = ObjectAnimator.ofFloat(this.topPanel, "alpha", new float[]{1, 0});
        ObjectAnimator hintAnim = ObjectAnimator.ofFloat(this.hintText, "alpha", new float[]{1, 0});

        AnimatorSet resultAnim = new AnimatorSet();
        resultAnim.setDuration(500L);
        resultAnim.addListener(new AppNameAnimListener(this));
        resultAnim.playTogether(contentAnim, headerResizeAnim, headerScaleAnim, topAnim, hintAnim);
        return resultAnim;
    }

    /**
     * A single value makes translationY animate from wherever the collapse left it back to 0,
     * while content, top panel, spinner and status fade in.
     */
    private AnimatorSet buildExpandAnimator() {
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(stickyContent, "translationY", new float[]{0});
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(stickyContent, "alpha", new float[]{0, 1});
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(this.topPanel, "alpha", new float[]{0, 1});
        ObjectAnimator progressAnim = ObjectAnimator.ofFloat(this.progressView, "alpha", new float[]{0, 1});
        ObjectAnimator statusAnim = ObjectAnimator.ofFloat(this.statusText, "alpha", new float[]{0, 1});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(contentAnim, alphaAnim, topAnim, progressAnim, statusAnim);
        animatorSet.setDuration(500L);
        animatorSet.addListener(new ShowAnimListener(this));
        return animatorSet;
    }

    /** The scan-finish animation is over: the optimize pass runs over the cards, page by page. */
    void onScanAnimEnd() {
        cardManager.restartCards();
    }

    /** Back on the home page after the result page: a new optimize may start. */
    void onShowAnimEnd() {
        // Clearing optimizeFinished makes the next message 1200 set page 1 instead of 5.
        optimizeFinished = false;
        cardManager.setScrollPosition(1);
    }

    /** A grid tile: the page slides away, then the tile opens its screen. */
    static void handleItemClick(MainFragment fragment, TreasureBoxItem item, int position) {
        fragment.playRevealAnimation(item, position);
    }

    /**
     * Lets refreshCards rescan again and has the card manager release its active card.
     */
    final void stopOptimizing() {

        optimizing = false;
        cardManager.releaseActive();
    }

    /**
     * The two animators run in opposite directions: collapsing from 1232 to 120 sends the header
     * listener 1232 down to 120 and the content listener 120 up to 1232. No duration is set here;
     * the enclosing set supplies it.
     */
    private AnimatorSet buildHeightAnimator(int fromHeight, int toHeight) {

        ValueAnimator headerHeightAnim = ValueAnimator.ofInt(new int[] { fromHeight, toHeight });
        headerHeightAnim.addUpdateListener(new HeaderHeightUpdater(this));

        ValueAnimator contentHeightAnim = ValueAnimator.ofInt(new int[] { toHeight, fromHeight });
        contentHeightAnim.addUpdateListener(new ContentHeightUpdater(this));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(headerHeightAnim, contentHeightAnim);
        return animatorSet;
    }

    /**
     * Scales the score number on both axes together over 500 ms.
     */
    private AnimatorSet buildScaleAnimator(float fromScale, float toScale){
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.scoreValue, "scaleX", new float[]{fromScale, toScale});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.scoreValue, "scaleY", new float[]{fromScale, toScale});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(500L);
        return animatorSet;
    }

    /**
     * ArgbEvaluator blends each color channel; plain int interpolation of packed colors would pass
     * through unrelated colors.
     */
    private ValueAnimator createColorAnimator(int fromColor, int toColor,long duration){
        ValueAnimator intAnim = ValueAnimator.ofInt(new int[]{fromColor,toColor});
        intAnim.setEvaluator(new ArgbEvaluator());
        intAnim.addUpdateListener(new BackgroundColorUpdater(this));
        intAnim.setDuration(duration);
        return intAnim;
        
    }

    /**
     * Returns a header color animator when the score crosses the threshold, or null.
     */
    public ValueAnimator buildColorAnimator(int score, long duration){
        Resources res = activity.getResources();
        ValueAnimator intAnim = null;
        // With threshold 60, a score of 45 while the header is magenta builds a red animator and
        // records red at once, so a second call with 40 returns null. A later score of 60 or more
        // switches it back to magenta.
        if (score < scoreThreshold
                && headerColor != res.getColor(R.color.red_theme_color)) {
            intAnim = createColorAnimator(res.getColor(R.color.magenta_theme_color), res.getColor(R.color.red_theme_color), duration);
            headerColor = res.getColor(R.color.red_theme_color);
        } else {
            if (score >= scoreThreshold
                    && headerColor != res.getColor(R.color.magenta_theme_color)) {
                intAnim = createColorAnimator(res.getColor(R.color.red_theme_color), res.getColor(R.color.magenta_theme_color), duration);
                headerColor = res.getColor(R.color.magenta_theme_color);
            }
        }
        return intAnim;
    }

    /**
     * Empties the root view, hides the cards, removes any overlay and stops the spinner animation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeCards();
        dismissOverlay();
        progressView.stopAnimating();
    }

    private void removeCards() {
        ((ViewGroup) rootView).removeAllViews();
        if (this.cardManager != null) {
            this.cardManager.hideCards();
        }
    }

    /**
     * Refreshes only after refreshViews has set needsRefresh. pendingShowAnim is not cleared here,
     * so the slide-back replays on each resume while it stays set. Any overlay is removed because
     * the user is back in the app.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            refreshCards();
            refreshAccount();
        }
        if (pendingShowAnim) {
            playHideAnimation();
        }
        dismissOverlay();
        showPermissionToast();
    }

    /**
     * Logged out shows the default corner image; logged in fetches, saves and shows the account
     * avatar. A null account leaves the current image.
     */
    private void refreshAccount() {

        if (!AccountHelper.getInstance(activity).isLoggedIn()) {
            avatarView.setImageResource(R.drawable.account_corner);
        } else {
            account = AccountHelper.getInstance(activity).getAccount();
            if (account != null) {
                AccountHelper.getInstance(activity).saveAccount(account);
                loadAvatarBitmap();
            }
        }
    }

    /**
     * The path is bdPassportDir joined directly to the portrait name with no separator added here.
     * If decoding fails, the current image stays.
     */
    private void loadAvatarBitmap() {
        String portraitName = AccountHelper.getInstance(activity).getPortraitName();
        if (!TextUtils.isEmpty(portraitName)) {
            avatarBitmap = BitmapFactory.decodeFile(StoragePaths.bdPassportDir
                    + portraitName);
            if (avatarBitmap != null) {
                avatarView.setImageBitmap(null);
                avatarView.setImageBitmap(avatarBitmap);
                avatarView.invalidate();
            }
        }
    }

    /**
     * Skipped while busy. Page 5 only refreshes the score card; page 1 with no optimize running
     * starts a rescan that sets busy until message 1200. Any other page does nothing.
     */
    public void refreshCards() {

        if (busy) {
            return;
        }
        int position = cardManager.getScrollPosition();
        if (position == 5) {
            cardManager.refreshScoreCard();
        } else if (!optimizing && position == 1) {
            optimizeStartTime = System.currentTimeMillis();
            busy = true;
            cardManager.rescanCards();
        }
    }

    /**
     * Returns true when the press was consumed. In priority order: leave a result page, close the
     * guide overlay, close the tile box, otherwise hide the ops card and let the host handle the
     * press.
     */
    @Override
    public boolean onBackPressed() {
        boolean isBackPressed = true;
        if (cardManager != null && (cardManager.getScrollPosition() == 4
                || cardManager.getScrollPosition() == 5)) {

            reportFinishStat();
            cardManager.resumePages();
            bottomBar.clearAnimation();
            scrollView.clearAnimation();
            playBackAnimation();
        } else if (guideOverlay != null) {
            guideOverlay.hide();
            guideOverlay = null;
        } else if (treasureBox != null && treasureShown) {
            if (gridAdapter != null) {
                // The grid reloads its display list before the box closes, so edits made inside
                // the box appear in the grid.
                gridAdapter.replaceItems(BeanManager.getInstance().getDisplayList(activity, handler));
            }
            hideTreasureBox();
        } else {
            if (opsCard != null) {
                opsCard.hide();
            }
            isBackPressed = false;
        }
        return isBackPressed;
    }


    /**
     * Report the optimize finish statistics.
     */
    private void reportFinishStat() {
        // Page 5 sends the score in a JSON report; any other page, in practice 4, sends a plain
        // event.
        if (this.cardManager.getScrollPosition() == 5) {
            JSONObject json = new JSONObject();
            try {
                json.put("optimize_finish", score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatsReporter.getInstance(activity).reportJson("o_fs", json);

        } else {
            StatsReporter.getInstance(activity).reportEvent("hm", "h_os", 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages that arrive after the activity starts finishing or while the fragment is being
        // removed are dropped.
        if (activity.isFinishing() || isRemoving()) {
            return;
        }
        switch (msg.what) {
        // msg.obj is the drop value as an Integer. The score animator sets score to 100 minus it
        // before reportOptimizeScore runs, so a drop of 35 reports 65.
        case 1200:
            this.busy = false;
            if (optimizeFinished) {
                this.cardManager
                        .setScrollPosition(5);
            } else {
                cardManager.setScrollPosition(1);
            }
            int updateScore = ((Integer) msg.obj).intValue();
            updateScoreText(updateScore);
            this.animateScoreChange(updateScore, 1500L);
            this.optimizeEndTime = System.currentTimeMillis();
            this.reportOptimizeScore(this.score);

            break;

        // Only page 4 moves on to the finished page 5; the arrow is hidden and the after-score
        // reported in every case.
        case 1201: {
            if (this.cardManager.getScrollPosition() == 4) {
                this.optimizeFinished = true;
                this.stickyLayout.setSticky(true);
                this.cardManager.setScrollPosition(5);
                this.finishText.setVisibility(View.VISIBLE);
            }
            this.arrowView.clearAnimation();
            this.arrowView.setVisibility(View.GONE);
            this.reportOptimizeAfter();
            ScoreTaskManager.getInstance(activity).handleLoginResult(activity.getIntent());
            break;
        }
        case 1203: {
            int cleanedLess = ((Integer)msg.obj).intValue();
            // The value is passed as a drop, so the new score is score plus cleanedLess: a score
            // of 65 with 10 gives a drop of 25 and a new score of 75.
            int updateScoreNext = 100 - (score + cleanedLess);
            updateScoreText(updateScoreNext);
            buildScoreAnimator(updateScoreNext, 1000L).start();
            break;
        }
        case 1204: {

            if (opsInfo != null && !TextUtils.isEmpty(opsInfo.picUrl) && !TextUtils.isEmpty(opsInfo.text)) {
                // ImageLoader.loadBitmap runs on this handler's thread while the bar is built.
                opsCard = new RevealBarBuilder(activity).setParent(contentFrame)
                        .setHeight(revealHeight).setTitle(opsInfo.text)
                        .setBitmap(ImageLoader.loadBitmap(opsInfo.picUrl))
                        .setListener(new RecommendActionCallback(this)).build();
                HomeOpsHelper.recordShown(activity);
                StatsReporter.getInstance(activity).reportCount("home_ops_rec_sh", opsInfo.id, 1);
            }
            break;
        }
        case 1205: {
            BeanManager.getInstance().getCurrentIndex();
            BeanManager.getInstance().getCurrentState();
            // Redraws the grid from its adapter's current data.
            gridAdapter.notifyDataSetChanged();
            break;
        }
        default:
            break;
        }
    }

    /**
     * A positive drop picks the boost message and zero or less the perfect-condition one. When the
     * status text changes, the score count plays first and the status fades in after it; otherwise
     * only the count plays. EnableAnimListener is attached to whichever animation ends last.
     */
    private void animateScoreChange(int dropValue, long duration) {
        AnimatorSet scoreAnim = buildScoreAnimator(dropValue, duration);
        String message;
        if (dropValue > 0) {
            message = activity.getString(R.string.boost_your_performance_5);
        } else {
            message = activity.getString(R.string.device_in_perfect_condition);
        }

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(statusText,
                "alpha", new float[] { 0, 1 });
        alphaAnim.addListener(new TitleAnimListener(this, message));
        alphaAnim.setDuration(500L);

        EnableAnimListener enableAnimListener = new EnableAnimListener(
                this);

        if (!message.equals(statusText.getText())) {
            AnimatorSet evtSet = new AnimatorSet();
            evtSet.playSequentially(scoreAnim, alphaAnim);
            evtSet.addListener(enableAnimListener);
            evtSet.start();
        } else {
            scoreAnim.addListener(enableAnimListener);
            scoreAnim.start();
        }
    }

    /**
     * Side effect: score changes as soon as the animator is built, not when it ends. Counting is
     * linear from the old score to 100 minus dropValue: from 100 a drop of 35 counts down to 65; a
     * drop of 45 ends at 55 and, with threshold 60, adds the red color change.
     */
    private AnimatorSet buildScoreAnimator(int dropValue, long duration) {
        int startValue = score;
        score = 100 - dropValue;

        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator scoreAnim = ValueAnimator.ofInt(new int[] { startValue, score });
        scoreAnim.setInterpolator(new LinearInterpolator());
        scoreAnim.addUpdateListener(new CountTextUpdater(this));
        scoreAnim.addListener(new ProgressAnimListener(this, dropValue));
        scoreAnim.setDuration(duration);

        animatorSet.addListener(new ScoreAnimListener(this));

        ValueAnimator colorAnim = this.buildColorAnimator(score,duration);
        if (colorAnim != null) {
            animatorSet.playTogether(scoreAnim, colorAnim);
        } else {
            animatorSet.playTogether(scoreAnim);
        }
        return animatorSet;
    }

    private void updateScoreText(int dropValue) {
        // Only rewrites the title when the header is fully collapsed on page 5; a drop of 35 shows
        // 65.
        if (stickyLayout.getHeaderHeight() == stickyLayout.getMinHeight()
                && cardManager.getScrollPosition() == 5) {
            scoreMessage.setText(activity.getString(R.string.title_score_value,
                    100 - dropValue));
        }
    }

    final void maybeShowPermissionDialog() {
        // Only checked once.
        if (permissionChecked) {
            // No dialog is considered until 24 hours (86,400,000 ms) have passed since the stored
            // home tips time.
            return;
        }
        permissionChecked = true;
        long elapsed = System.currentTimeMillis() - HomeActivityPrefs.getHomeTipsLimit(activity);
        if (elapsed < 24 * 60 * 60 * 1000L) {
            return;
        }

        // First the Samsung shortcut dialog
        if (!maybeShowSamsungDialog()) {
            // Then the usage access dialog
            if (!maybeShowUsageDialog()) {
                // The event is reported only when neither dialog was shown and the fragment is
                // still active.
                if (!isRemoving() && !activity.isFinishing()) {
                    EventReporter.report(activity);
                }
            }
        }
    }

    /**
     * Returns true only when a dialog was shown. The brand must match, the API level must be at
     * least 21, and the stored flag must be unset; the flag is then set, so the dialog appears
     * once. The button tag 1, 2 or 3 matches the type cases in showOverlayTip.
     */
    private boolean maybeShowSamsungDialog() {
        if (activity.isFinishing() || isRemoving()) {
            return false;
        }
        if(!"samsung".equals(DensityUtil.getBrand(activity)) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || HomeActivityPrefs.isSamsung(activity)) {
            return false;
        }

        AlertDialogBuilder dlg = new AlertDialogBuilder(activity);
        dlg.setTitle(R.string.glgjw_shortcut_title);
        dlg.setMessage(Html.fromHtml(getString(R.string.glgjw_shortcut_message)));
        dlg.setButton(R.string.function_shortcut_wizard_dialog_disable, new ShortcutClickListener(this));
        dlg.setCanceledOnTouchOutside(true);
        if (PackageHelper.isInstalled(activity, "com.samsung.android.sm") && PackageHelper.isEnabled(activity, "com.samsung.android.sm")) {
            dlg.getButton().setTag(1);
            dlg.show();
            HomeActivityPrefs.setSamsung(activity, true);
            StatsReporter.getInstance(activity).reportEvent("hm_o", "sk_ss", 1);
        } else if (PackageHelper.isInstalled(activity, "com.samsung.memorymanager") && PackageHelper.isEnabled(activity, "com.samsung.memorymanager")) {
            dlg.getButton().setTag(2);
            dlg.show();
            HomeActivityPrefs.setSamsung(activity, true);
            StatsReporter.getInstance(activity).reportEvent("hm_o", "sk_ss", 1);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            dlg.getButton().setTag(3);
            dlg.show();
            HomeActivityPrefs.setSamsung(activity, true);
            StatsReporter.getInstance(activity).reportEvent("hm_o", "sk_ss", 1);
        } else {
            return false;
        }
        return true;
    }


    /**
     * Runs only while an overlay is attached, and clears both references, so a second call does
     * nothing; the quit receiver is unregistered in the same step.
     */
    final void dismissOverlay() {
        if (windowManager != null && overlayView != null) {
            windowManager.removeView(overlayView);
            windowManager = null;
            overlayView = null;
            if (quitReceiver != null) {
                activity.unregisterReceiver(quitReceiver);
            }
        }
    }

    /**
     * Returns true while the scroll view is at or above the top, so the sticky layout takes the
     * drag and resizes the header.
     */
    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        return scrollView.getScrollY() <= 0;
    }

    /**
     * The icon scale is (newValue - s) / (header_height_min - s), where s is 64 dp plus card_top.
     * At density 3 with card_top 30, s is 222; with a minimum of 600, a height of 411 gives 0.5.
     * Heights below s clamp to 0, and heights above the minimum scale past 1.
     */
    @Override
    public void onHeaderHeightUpdate(int oldValue, int newValue) {

        String scoreTitle = activity.getString(R.string.title_score_value, score);
        ScoreTextAnimator.update(activity, scoreMessage, titleText,
                scoreTitle, oldValue - titleOffset, newValue - titleOffset);

        float stickyAvatarSize = DensityUtil.dipToPx(activity, 64.0F) + activity.getResources().getDimensionPixelSize(R.dimen.card_top);
        float scaleRateFromProportion = (newValue - stickyAvatarSize)
                / (activity.getResources().getDimensionPixelOffset(R.dimen.header_height_min) - stickyAvatarSize);
        if (scaleRateFromProportion < 0) {
            scaleRateFromProportion = 0;
        }
        iconContainer.setScaleX(scaleRateFromProportion);
        iconContainer.setScaleY(scaleRateFromProportion);

    }

    /**
     * Report the optimization statistics.
     */
    private void reportOptimizeScore(int score) {
        // Memory usage is (second - first) * 100 / second from getMemorySizes, so 4000 and 1000
        // give 75; it stays -1 when the second value is not positive.
        int memUsage = -1;
        int[] memVals = MemoryInfo.getMemorySizes();
        if (memVals[1] > 0) {
            memUsage = (int) ((memVals[1] - memVals[0]) * 100f / memVals[1]);
        }
        JSONObject json = new JSONObject();
        float cpuUsage = -1.0f;
        try {
            CpuStats cpuStats = CpuStatsProvider.getCpuStats();
            if (lastCpuStats != null && cpuStats != null) {
                // A return of 250 from getUsageSince becomes 25.0; without both snapshots it stays
                // -1.
                cpuUsage = cpuStats.getUsageSince(lastCpuStats) / 1000f * 100;
            }
            // A JSONException is swallowed, so keys after the failing one are missing, but the
            // report is still sent.
            json.put("during", optimizeEndTime - optimizeStartTime);
            json.put("score", score);
            json.put("cpu_usage", cpuUsage);
            json.put("mem_usage", memUsage);
        } catch (JSONException e) {
            //ignore
        }
        StatsReporter.getInstance(activity).reportJson("hm_o_s_ts", json);
    }

    /**
     * Registers the quit receiver, opens the target for the given type and shows a tip overlay at
     * the bottom of the screen. Types other than 1, 2 and 3 open nothing and leave the tip text
     * null. The system alert window type needs the overlay permission. dismissOverlay removes the
     * overlay and receiver.
     */
    void showOverlayTip(int type) {
        quitReceiver = new AppQuitReceiver(this);
        BroadcastHelper.registerInternalReceiver(activity, quitReceiver, new IntentFilter("action.acc.appquit"));
        String tips = null;
        switch (type) {
            case 1:
                PackageHelper.launch(activity, "com.samsung.android.sm");
                tips = getString(R.string.glgjw_shortcut_open_application_accessibility_setting_tip_sm);
                break;
            case 2:
                PackageHelper.launch(activity, "com.samsung.memorymanager");
                tips = getString(R.string.glgjw_shortcut_open_application_accessibility_setting_tip_memorymanager);
                break;
            case 3:
                startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                tips = getString(R.string.glgjw_shortcut_open_settings_tip);
                break;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = 2228360;
        lp.gravity = Gravity.BOTTOM;
        lp.screenOrientation = 1;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.overlayView = LayoutInflater.from(activity).inflate(R.layout.setting_guide, null, false);
        overlayView.setLayoutParams(new AbsListView.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        // The sure button gets ShortcutTimeClickListener.
        overlayView.findViewById(R.id.sure).setOnClickListener(new ShortcutTimeClickListener(this));
        ((TextView)overlayView.findViewById(R.id.accessibility_tips)).setText(tips);
        windowManager.addView(overlayView, lp);
    }


    public void setDailyVisible(boolean visible) {
        // Visibility also decides which stats value the right reveal click sends.
        dailyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getScore() {
        return score;
    }

    /** True once a scan has set the score (message 1200) and no other scan is running. */
    public boolean isScoreReady() {
        return cardManager != null && !busy;
    }

    /**
     * Runs after initAll on the first focus: later resumes refresh the cards, and the permission
     * dialogs get their one check.
     */
    void refreshViews() {
        needsRefresh = true;
        maybeShowPermissionDialog();
    }

    public boolean canOptimize() {
        // Same page 1 and not busy test as an optimize click, but without the tile box check.
        return cardManager.getScrollPosition() == 1 && !busy;
    }

    private boolean maybeShowUsageDialog() {
        if (activity.isFinishing() || isRemoving()) {
            return false;
        }
        // Requires API level 22 or higher, usage access not yet granted, and a device that
        // supports it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }
        if (UsageAccessUtil.isGranted(activity) || !UsageAccessUtil.isSupported(activity)) {//true if usage access has been granted
            return false;
        }
        int times = HomeActivityPrefs.getUsagePermStatus(activity);
        // Status counts showings: 0 and 1 pass and the count rises after each, so the dialog
        // appears at most twice.
        if (times > 1) {
            return false;
        }
        long lastTime = HomeActivityPrefs.getUsagePermGap(activity);
        long now = System.currentTimeMillis();
        long interval = now - lastTime;
        // Showings must be more than two days apart (172,800,000 ms); the time and count are
        // stored before the dialog shows.
        if (interval > 2*24*60*60*1000L) {
            HomeActivityPrefs.setUsagePermGap(activity, now);
            HomeActivityPrefs.setUsagePermStatus(activity, times + 1);
            AlertDialogBuilder dialog = UsageAccessUtil.createGuideDialog(activity, new FlagClickListener(this));
            dialog.setOnCancelListener(new PermissionCancelListener(this));
            StatsReporter.getInstance(activity).reportEvent("usa_per", "usa_per_s", 1);
            dialog.show();
            return true;
        }
        return false;
    }

    private void showPermissionToast() {
        // Shows the result toast once after a usage access request. Success reports "usa_per_o";
        // failure sends the brand and model nested under "usa_per_c", and a JSONException skips
        // that report.
        if (pendingUsageToast) {
            pendingUsageToast = false;
            boolean granted = UsageAccessUtil.isGranted(activity);
            ToastUtil.show(activity, granted ? R.string.toast_acc_success : R.string.toast_acc_failed, granted ? 0 : 1);
            if (granted) {
                StatsReporter.getInstance(activity).reportEvent("usa_per", "usa_per_o", 1);
            } else {
                try {
                    JSONObject msg = new JSONObject();
                    JSONObject param = new JSONObject();
                    param.put("failbrand", DensityUtil.getBrand(activity));
                    param.put("failmodel", DensityUtil.getModel());
                    msg.put("usa_per_c", param);
                    StatsReporter.getInstance(activity).reportJson("usa_per_j", msg);
                } catch (JSONException e) {
                    // ignore
                }
            }
        }
    }
}
