/*
 * Runs the boost screen. A button starts a root request, two timers and a looping icon animation,
 * and handler messages drive the outcome. handleMessage updates state such as finishedFlag. The
 * icon loop checks that flag at the end of each pass and, once it is set, plays the start
 * animation and then the result animation. startedFlag marks a run in progress so that onResume
 * leaves the animated views alone. A finished run shows a list of tiles whose summaries are filled
 * in by background counts sent back as messages 8 and 9.
 */
package ellanix;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.module.appmanager.ui.activity.AppsUninstallerActivity;
import com.daldato.optimizer.module.bootmgr.BootManagerActivity;
import com.daldato.optimizer.module.freezemgr.FreezeMgrActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowUnleashedMainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class SuperModeActivity extends BaseActivity implements View.OnClickListener, ActionCallback, ActivityHook {
    /**
     * Pixel distance the title slides during a run, chosen in initViews from the screen width in
     * dp.
     */
    private int contentOffset;
    private TextView titleText;
    ImageView leftBadge;
    private ImageView mainLogo;
    private ImageView mainLogoGlow;
    ImageView sideIconA;
    ImageView sideIconB;
    ImageView topIcon;
    ImageView leftIcon;
    ImageView rightIcon;
    ImageView bottomIcon;
    private Button actionButton;
    private View headerLayout;
    private View completeLayout;
    private View idleLayout;
    private View subHeader;
    View spinner;
    ProgressBar progressA;
    ProgressBar progressB;
    ProgressBar progressC;
    /**
     * Tiles keyed 0 to 4, built lazily by setupTiles; handleMessage writes summaries to keys 1 and
     * 3, so messages 8 and 9 need the tiles to exist already.
     */
    private SparseArray tileList;
    Handler uiHandler;
    /**
     * The 30 second timer from startBoost, kept so that onSdkFailed and onDestroy can cancel it;
     * the 10 second check timer is not stored here.
     */
    CountDownTimer countdownTimer;
    /**
     * Set by markFinished; the icon loop keeps repeating while it is false and moves on to the
     * start animation once it is true.
     */
    boolean finishedFlag;
    /**
     * True from startBoost until the slide-back ends or the failure path runs; while it is true,
     * onResume skips resetViews.
     */
    boolean startedFlag;
    /**
     * Reset to false at each startBoost.
     */
    final AtomicBoolean sdkChecked = new AtomicBoolean(false);
    BooleanCallback callback = new ResultStatusCallback(this);

    /**
     * These static bridges let the listener classes reach the private animation methods.
     */
    static void runStartAnimation(SuperModeActivity superModeActivity, boolean hasRoot) {
        superModeActivity.playStartAnimation(hasRoot);
    }

    static void runResultAnimation(SuperModeActivity superModeActivity, boolean success) {
        superModeActivity.playResultAnimation(success);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.supermode_main);
        initViews();
        SuperModePrefs.setVisited(this, true);
        Intent intent = getIntent();
        if (intent != null) {
            // A boost starts on its own only when the intent asks for it and none is already
            // active.
            if (IntentExtrasReader.getBooleanExtra(intent, "extra.data", false) && !SuperModeState.isBoosted()) {
                this.uiHandler.postDelayed(new StartBoostTask(this), 500L);
            }
            if (IntentExtrasReader.getIntExtra(intent, "extra.from", -1) == 0) {
                StatsReporter.getInstance(this).report("ehc", "ehc_sbr", 1);
                StatsReporter.getInstance(this).reportSource(2);
            }
            if ("efs".equals(IntentExtrasReader.getStringExtra(intent, "suc"))) {
                StatsReporter.getInstance(this).report("ehc", "ehc_n_c", 1);
            }
        }
        EventReporter.report(this, 55, 0);
        EventReporter.report(this, 41, 0);
    }

    @Override
    protected void onResume() {
        // Skipping the reset mid-run means that returning from another screen, such as help, does
        // not snap animated views back to rest while the boost animation continues.
        if (!this.startedFlag) {
            resetViews();
        }
        super.onResume();
    }

    /**
     * Undoes the translations and logo scaling left by the animations, then picks the completed or
     * idle layout from SuperModeState.
     */
    private void resetViews() {
        ViewAnimUtils.setTranslationY(this.headerLayout, 0.0f);
        ViewAnimUtils.setTranslationY(this.subHeader, 0.0f);
        ViewAnimUtils.setTranslationY(this.titleText, 0.0f);
        ViewAnimUtils.setTranslationY(this.topIcon, 0.0f);
        ViewAnimUtils.setAlpha(this.mainLogo, 1.0f);
        ViewAnimUtils.setScaleX(this.mainLogo, 1.0f);
        ViewAnimUtils.setScaleY(this.mainLogo, 1.0f);
        if (SuperModeState.isBoosted()) {
            showCompletedState();
            StatsReporter.getInstance(this).report("ehc", "ehc_s_u_y", 1);
            return;
        }
        showIdleState();
        StatsReporter.getInstance(this).report("ehc", "ehc_s_u", 1);
    }

    private void initViews() {
        this.uiHandler = new UiHandler(this);
        ImageButton button = ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.supermode_screen_title, this);
        button.setImageResource(R.drawable.supermode_help);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new OpenHelpListener(this));
        this.headerLayout = findViewById(R.id.supermode_header);
        this.titleText = (TextView) findViewById(R.id.supermode_title);
        this.completeLayout = findViewById(R.id.supermode_complete);
        this.idleLayout = findViewById(R.id.supermode_idle);
        this.actionButton = (Button) findViewById(R.id.supermode_action);
        this.actionButton.setOnClickListener(this);
        this.leftBadge = (ImageView) findViewById(R.id.supermode_left_badge);
        this.mainLogo = (ImageView) findViewById(R.id.supermode_logo);
        this.mainLogoGlow = (ImageView) findViewById(R.id.supermode_logo_glow);
        this.sideIconA = (ImageView) findViewById(R.id.supermode_side_a);
        this.sideIconB = (ImageView) findViewById(R.id.supermode_side_b);
        this.topIcon = (ImageView) findViewById(R.id.supermode_top_icon);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.topIcon.getLayoutParams();
        // Places topIcon at the sub-header's slide distance minus an inset, matching where the
        // sub-header lands after playEnterAnimation.
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.supermode_sub_header_dy) - getResources().getDimensionPixelOffset(R.dimen.supermode_top_icon_inset);
        this.topIcon.setLayoutParams(layoutParams);
        this.progressA = (ProgressBar) findViewById(R.id.supermode_progress_a);
        this.progressB = (ProgressBar) findViewById(R.id.supermode_progress_b);
        this.progressC = (ProgressBar) findViewById(R.id.supermode_progress_c);
        this.leftIcon = (ImageView) findViewById(R.id.supermode_icon_left);
        this.rightIcon = (ImageView) findViewById(R.id.supermode_icon_right);
        this.bottomIcon = (ImageView) findViewById(R.id.supermode_icon_bottom);
        this.subHeader = findViewById(R.id.supermode_sub_header);
        this.spinner = findViewById(R.id.supermode_spinner);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in dp decides the offset: 1080 px at density 3.0 is 360 dp, so wide; 720 px at
        // density 2.25 is exactly 320 dp, so narrow, since the test is strictly greater.
        if (displayMetrics.widthPixels / displayMetrics.density > 320.0f) {
            this.contentOffset = getResources().getDimensionPixelOffset(R.dimen.supermode_offset_wide);
        } else {
            this.contentOffset = getResources().getDimensionPixelOffset(R.dimen.supermode_offset_narrow);
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == this.actionButton) {
            startBoost();
        }
    }

    /**
     * Disables the button so a second tap cannot start an overlapping run. It then starts the
     * enter animation, two timers and the root request; the check timer is passed to the root
     * callback.
     */
    final void startBoost() {
        this.actionButton.setEnabled(false);
        this.actionButton.setText(getString(R.string.supermode_boosting));
        this.titleText.setText(R.string.supermode_title_working);
        this.startedFlag = true;
        playEnterAnimation();
        // Cleared before the timers start so a new run does not see the previous run's value.
        this.sdkChecked.set(false);
        CountDownTimer timer = new CheckTimer(this, 10000L, 1000L);
        this.countdownTimer = new ToastTimer(this, 30000L, 15000L);
        timer.start();
        this.countdownTimer.start();
        RootUtils.requestRootWithCallback(this, new RootResultCallback(this, timer), false);
    }

    /**
     * Dispatches by message.what: 0 fails the boost, 1 to 3 walk the SDK check, 6 stops boosting,
     * 7 ends the icon loop, 8 and 9 fill tile summaries and 10 sets the title. Codes 4, 5 and
     * unknown codes are ignored.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                onBoostFailed();
                return;
            case 1:
                checkSdkState();
                return;
            case 2:
                // obj must be a Boolean here; anything else throws on the cast.
                handleSdkResult(((Boolean) message.obj).booleanValue());
                return;
            case 3:
                onSdkFailed();
                return;
            case 4:
            case 5:
            default:
                return;
            case 6:
                stopBoosting();
                return;
            case 7:
                markFinished();
                return;
            case 8:
                // A count of 0 hides the summary (8 is View.GONE) and a negative count leaves it
                // as is. A positive count such as 5 becomes the formatted app count text on tile
                // 3.
                if (message.arg1 == 0) {
                    ((AppEntryItem) this.tileList.get(3)).setSummaryVisibility(8);
                    return;
                } else if (message.arg1 <= 0) {
                    return;
                } else {
                    ((AppEntryItem) this.tileList.get(3)).setSummary(getString(R.string.supermode_app_count, new Object[]{Integer.valueOf(message.arg1)}));
                    return;
                }
            case 9:
                // Same rule as message 8 but for tile 1 and the boot count; ReportStatusTask sends
                // this message.
                if (message.arg1 == 0) {
                    ((AppEntryItem) this.tileList.get(1)).setSummaryVisibility(8);
                    return;
                } else if (message.arg1 <= 0) {
                    return;
                } else {
                    ((AppEntryItem) this.tileList.get(1)).setSummary(getString(R.string.supermode_boot_count, new Object[]{Integer.valueOf(message.arg1)}));
                    return;
                }
            case 10:
                // arg1 carries a string resource id, not a number to display.
                this.titleText.setText(message.arg1);
                return;
        }
    }

    /**
     * Uses the cached SDK info when present; an empty cache starts a load on the task executor
     * instead of deciding now.
     */
    final void checkSdkState() {
        String sdkInfo = SuperModePrefs.getSdkInfo(this);
        if (TextUtils.isEmpty(sdkInfo)) {
            TaskExecutor.getInstance().executeUi(new LoadDataRunnable(this));
        } else {
            handleSdkResult(SdkVersionParser.isSupported(sdkInfo));
        }
    }

    private void handleSdkResult(boolean supported) {
        // Both the parsed info and SuperModeState must agree before the remote call runs;
        // otherwise the run is treated as an SDK failure.
        if (supported && SuperModeState.isSdkReady()) {
            StatsReporter.getInstance(this).report("ehc", "ehc_sdk_y", 1);
            TaskExecutor.getInstance().executeUi(new RemoteCallRunnable(this));
            return;
        }
        onSdkFailed();
    }

    /**
     * Stops the 30 second timer and clears the cached SDK info so the next check reloads it. It
     * then either retries or marks the run finished, which ends the icon loop.
     */
    final void onSdkFailed() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        StatsReporter.getInstance(this).report("ehc", "ehc_sdk_n", 1);
        SuperModePrefs.setSdkInfo(this, "");
        if (SuperModePrefs.shouldRetry(this)) {
            TaskExecutor.getInstance().executeUi(new RefreshRunnable2(this));
        } else {
            markFinished();
        }
    }

    /**
     * Ends the icon loop and restores the idle button and title; if the loop is running, its next
     * end still plays the start animation.
     */
    final void onBoostFailed() {
        ToastUtil.show(this, R.string.supermode_boost_failed, Toast.LENGTH_SHORT);
        markFinished();
        this.actionButton.setEnabled(true);
        this.actionButton.setText(getString(R.string.supermode_boost));
        this.titleText.setText(R.string.supermode_title_idle);
    }

    /**
     * Full progress bars and shown icons mirror the end of
     * a successful run.
     */
    private void showCompletedState() {
        this.completeLayout.setVisibility(View.VISIBLE);
        this.idleLayout.setVisibility(View.GONE);
        this.titleText.setText(R.string.supermode_title_done);
        this.mainLogo.setVisibility(View.GONE);
        this.mainLogoGlow.setVisibility(View.GONE);
        this.leftBadge.setVisibility(View.VISIBLE);
        this.sideIconA.setVisibility(View.VISIBLE);
        this.sideIconB.setVisibility(View.VISIBLE);
        this.progressA.setProgress(100);
        this.progressB.setProgress(100);
        this.progressC.setProgress(100);
        this.leftIcon.setVisibility(View.VISIBLE);
        this.rightIcon.setVisibility(View.VISIBLE);
        this.bottomIcon.setVisibility(View.VISIBLE);
        setupTiles();
    }

    /**
     * The exact inverse of showCompletedState, except that no tiles are built.
     */
    private void showIdleState() {
        this.completeLayout.setVisibility(View.GONE);
        this.idleLayout.setVisibility(View.VISIBLE);
        this.titleText.setText(R.string.supermode_title_idle);
        this.mainLogo.setVisibility(View.VISIBLE);
        this.mainLogoGlow.setVisibility(View.VISIBLE);
        this.leftBadge.setVisibility(View.GONE);
        this.sideIconA.setVisibility(View.GONE);
        this.sideIconB.setVisibility(View.GONE);
        this.progressA.setProgress(0);
        this.progressB.setProgress(0);
        this.progressC.setProgress(0);
        this.leftIcon.setVisibility(View.GONE);
        this.rightIcon.setVisibility(View.GONE);
        this.bottomIcon.setVisibility(View.GONE);
    }

    /**
     * Builds the tiles once and reuses them on later calls; only the per-device visibility and
     * summaries are refreshed each time.
     */
    private void setupTiles() {
        if (this.tileList == null) {
            // Keys are fixed slots, not positions, so put order does not matter; putting key 2
            // after key 3 has no effect on lookups.
            this.tileList = new SparseArray(6);
            this.tileList.put(0, new AppEntryItem(this, R.id.supermode_row_freeze, R.drawable.supermode_tile_freeze, R.string.supermode_tile_freeze, FreezeMgrActivity.class, null));
            this.tileList.put(1, new AppEntryItem(this, R.id.supermode_row_boot, R.drawable.supermode_tile_boot, R.string.supermode_tile_boot, BootManagerActivity.class, null));
            this.tileList.put(3, new AppEntryItem(this, R.id.supermode_row_uninstall, R.drawable.supermode_tile_uninstall, R.string.supermode_tile_uninstall, AppsUninstallerActivity.class, null));
            this.tileList.put(2, new AppEntryItem(this, R.id.supermode_row_netflow, R.drawable.supermode_tile_netflow, R.string.supermode_tile_netflow, NetFlowUnleashedMainActivity.class, null));
            // Tile 4 has no activity class and is given an action string instead.
            this.tileList.put(4, new AppEntryItem(this, R.id.supermode_row_perms, R.drawable.supermode_tile_perms, R.string.supermode_tile_perms, null, "com.daldato.superuser.action.VIEW_PERMS"));
        }
        // On supported devices, the perms tile is in button mode only while permissions are not
        // yet managed, and CountItemsRunnable runs on the task executor. Otherwise tiles 2 to 4
        // and their dividers are hidden and only ReportStatusTask runs.
        if (DeviceChecker.isSupported()) {
            AppEntryItem permsTile = (AppEntryItem) this.tileList.get(4);
            permsTile.setTitle(R.string.supermode_tile_perms);
            if (SuperModeState.isPermsManaged(this)) {
                permsTile.setButtonMode(false);
            } else {
                permsTile.setButtonMode(true);
            }
            TaskExecutor.getInstance().executeUi(new CountItemsRunnable(this));
        } else {
            ((AppEntryItem) this.tileList.get(2)).setRowVisible(false);
            ((AppEntryItem) this.tileList.get(3)).setRowVisible(false);
            ((AppEntryItem) this.tileList.get(4)).setRowVisible(false);
            findViewById(R.id.supermode_divider_netflow).setVisibility(View.GONE);
            findViewById(R.id.supermode_divider_uninstall).setVisibility(View.GONE);
            findViewById(R.id.supermode_divider_perms).setVisibility(View.GONE);
            TaskExecutor.getInstance().executeUi(new ReportStatusTask(this));
            StatsReporter.getInstance(this).report("ehc", "ehc_rtl", 1);
        }
    }

    /**
     * Slides the header for 500 ms, then 400 ms later hands the progress fill, logo shrink and
     * icon loop to AnimationChainTask. With its delays, the fill starts at 400 ms, the logo shrink
     * at 566 ms and the icon loop at 817 ms.
     */
    private void playEnterAnimation() {
        AnimatorSet headerSlide = new AnimatorSet();
        headerSlide.playTogether(ObjectAnimator.ofFloat(this.headerLayout, "translationY", new float[]{0.0f, this.headerLayout.getHeight()}), ObjectAnimator.ofFloat(this.subHeader, "translationY", new float[]{0.0f, getResources().getDimensionPixelOffset(R.dimen.supermode_sub_header_dy)}), ObjectAnimator.ofFloat(this.titleText, "translationY", new float[]{0.0f, this.contentOffset}));
        headerSlide.setDuration(500L);
        headerSlide.setInterpolator(new LinearInterpolator());
        // An animator with no target; ProgressListener2 applies each value to the three bars.
        ValueAnimator progressFill = ObjectAnimator.ofInt(new int[]{0, 100});
        progressFill.addUpdateListener(new ProgressListener2(this));
        progressFill.setDuration(625L);
        progressFill.setInterpolator(new LinearInterpolator());
        // Sizes are read when the run starts, and a view that is not yet laid out reports 0, which
        // would move the icons by zero.
        int width = this.progressA.getWidth();
        int height = this.progressA.getHeight();
        AnimatorSet iconMove = new AnimatorSet();
        // width / 2 is integer division, so a width of 301 px moves the right and bottom icons 150
        // px.
        iconMove.playTogether(ObjectAnimator.ofFloat(this.leftIcon, "translationX", new float[]{0.0f, -width}), ObjectAnimator.ofFloat(this.rightIcon, "translationX", new float[]{0.0f, width / 2}), ObjectAnimator.ofFloat(this.rightIcon, "translationY", new float[]{0.0f, -height}), ObjectAnimator.ofFloat(this.bottomIcon, "translationX", new float[]{0.0f, width / 2}), ObjectAnimator.ofFloat(this.bottomIcon, "translationY", new float[]{0.0f, height}));
        iconMove.setDuration(750L);
        iconMove.addListener(new ShowIconsListener(this));
        iconMove.setInterpolator(new LinearInterpolator());
        AnimatorSet glowSpin = new AnimatorSet();
        glowSpin.playTogether(ObjectAnimator.ofFloat(this.sideIconB, "alpha", new float[]{0.45f, 1.0f, 0.0f}), ObjectAnimator.ofFloat(this.sideIconB, "rotation", new float[]{0.0f, 240.0f}));
        glowSpin.setDuration(500L);
        glowSpin.setInterpolator(new LinearInterpolator());
        glowSpin.addListener(new FadeInListener(this));
        AnimatorSet iconLoop = new AnimatorSet();
        // One pass takes 1250 ms, 750 for the move and 500 for the glow, and AnimatorEndListener
        // restarts it until finishedFlag is set.
        iconLoop.playSequentially(iconMove, glowSpin);
        iconLoop.addListener(new AnimatorEndListener(this, iconLoop));
        // Must be cleared before the loop starts, or a flag left from the previous run would end
        // the loop after its first pass.
        this.finishedFlag = false;
        AnimatorSet logoShrink = new AnimatorSet();
        // The scale keyframes dip to 0.56 and then overshoot to 1.23 while alpha falls to 0; no
        // interpolator is set, so the default applies.
        logoShrink.playTogether(ObjectAnimator.ofFloat(this.mainLogo, "scaleX", new float[]{1.0f, 0.56f, 1.23f}), ObjectAnimator.ofFloat(this.mainLogo, "scaleY", new float[]{1.0f, 0.56f, 1.23f}), ObjectAnimator.ofFloat(this.mainLogo, "alpha", new float[]{1.0f, 0.0f}));
        logoShrink.setDuration(400L);
        headerSlide.start();
        this.uiHandler.postDelayed(new AnimationChainTask(this, progressFill, logoShrink, iconLoop), 400L);
    }

    /**
     * hasRoot tells whether root is available. Icons move for 1333 ms, the glow starts at the 666 ms
     * midpoint, and with root sideIconA appears at 1000 ms. When the icons finish, the result
     * animation plays.
     */
    private void playStartAnimation(boolean hasRoot) {
        // The final positions differ from the loop's targets by dimension offsets taken from
        // resources.
        int width = this.progressA.getWidth();
        int height = this.progressA.getHeight();
        int offsetX = getResources().getDimensionPixelOffset(R.dimen.supermode_icon_dx);
        int offsetY = getResources().getDimensionPixelOffset(R.dimen.supermode_icon_dy);
        ObjectAnimator leftX = ObjectAnimator.ofFloat(this.leftIcon, "translationX", new float[]{0.0f, (-width) + getResources().getDimensionPixelOffset(R.dimen.supermode_icon_left_dx)});
        ObjectAnimator rightX = ObjectAnimator.ofFloat(this.rightIcon, "translationX", new float[]{0.0f, (width / 2) - offsetX});
        ObjectAnimator rightY = ObjectAnimator.ofFloat(this.rightIcon, "translationY", new float[]{0.0f, (-height) + offsetY});
        ObjectAnimator bottomX = ObjectAnimator.ofFloat(this.bottomIcon, "translationX", new float[]{0.0f, (width / 2) - offsetX});
        ObjectAnimator bottomY = ObjectAnimator.ofFloat(this.bottomIcon, "translationY", new float[]{0.0f, height - offsetY});
        // This glow ends at alpha 1 and 120 degrees, while the loop's glow faded out over 240
        // degrees, so sideIconB stays shown.
        ObjectAnimator glowAlpha = ObjectAnimator.ofFloat(this.sideIconB, "alpha", new float[]{0.45f, 1.0f});
        ObjectAnimator glowRotation = ObjectAnimator.ofFloat(this.sideIconB, "rotation", new float[]{0.0f, 120.0f});
        AnimatorSet glowSpin = new AnimatorSet();
        glowSpin.playTogether(glowAlpha, glowRotation);
        glowSpin.setInterpolator(new LinearInterpolator());
        glowSpin.setDuration(666L);
        AnimatorSet iconMove = new AnimatorSet();
        iconMove.playTogether(leftX, rightX, rightY, bottomX, bottomY);
        iconMove.setDuration(1333L);
        iconMove.setInterpolator(new LinearInterpolator());
        // The result animation is triggered by this animation ending, and hasRoot becomes its
        // success flag.
        iconMove.addListener(new ExitAnimListener(this, hasRoot));
        iconMove.start();
        this.uiHandler.postDelayed(new StartAnimatorTask(this, glowSpin), 666L);
        if (hasRoot) {
            this.uiHandler.postDelayed(new ShowImageTask(this), 1000L);
        }
    }

    /**
     * On success, shows the tiles and runs overlapping animations: glow shrink and the top icon
     * fade and spin from 0 ms, badge pop at 167 ms and spinner fade at 917 ms. The spinner fade's
     * end listener receives the top icon exit and the slide-back. On failure, resets the button
     * and opens the root apps screen.
     */
    private void playResultAnimation(boolean success) {
        if (success) {
            AnimatorSet slideBack = new AnimatorSet();
            slideBack.playTogether(ObjectAnimator.ofFloat(this.headerLayout, "translationY", new float[]{this.headerLayout.getHeight(), 0.0f}), ObjectAnimator.ofFloat(this.subHeader, "translationY", new float[]{getResources().getDimensionPixelOffset(R.dimen.supermode_sub_header_dy), 0.0f}), ObjectAnimator.ofFloat(this.titleText, "translationY", new float[]{this.contentOffset, 0.0f}));
            slideBack.setDuration(500L);
            slideBack.setInterpolator(new LinearInterpolator());
            // The flag clears only when the header is back, so onResume cannot reset views
            // mid-slide.
            slideBack.addListener(new ResetFlagListener(this));
            this.completeLayout.setVisibility(View.VISIBLE);
            this.idleLayout.setVisibility(View.GONE);
            setupTiles();
            this.titleText.setText(R.string.supermode_title_done);
            AnimatorSet glowShrink = new AnimatorSet();
            glowShrink.playTogether(ObjectAnimator.ofFloat(this.mainLogoGlow, "scaleX", new float[]{1.0f, 0.5f}), ObjectAnimator.ofFloat(this.mainLogoGlow, "scaleY", new float[]{1.0f, 0.5f}), ObjectAnimator.ofFloat(this.mainLogoGlow, "alpha", new float[]{1.0f, 0.0f}));
            glowShrink.setDuration(250L);
            glowShrink.setInterpolator(new LinearInterpolator());
            AnimatorSet topIconSpin = new AnimatorSet();
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.topIcon, "alpha", new float[]{0.0f, 1.0f});
            fadeIn.setDuration(1000L);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(this.topIcon, "rotation", new float[]{0.0f, 360.0f});
            rotate.setDuration(6000L);
            // The set has no duration of its own, so the fade keeps 1000 ms and the spin keeps
            // 6000 ms.
            topIconSpin.playTogether(fadeIn, rotate);
            topIconSpin.setInterpolator(new LinearInterpolator());
            topIconSpin.addListener(new ShowRotateListener(this));
            AnimatorSet topIconExit = new AnimatorSet();
            topIconExit.playTogether(ObjectAnimator.ofFloat(this.topIcon, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(this.topIcon, "translationY", new float[]{0.0f, -getResources().getDimensionPixelOffset(R.dimen.supermode_sub_header_dy)}));
            topIconExit.setDuration(500L);
            topIconExit.setInterpolator(new LinearInterpolator());
            topIconExit.addListener(new HideViewAdapter(this));
            AnimatorSet badgePop = new AnimatorSet();
            badgePop.playTogether(ObjectAnimator.ofFloat(this.leftBadge, "scaleX", new float[]{0.66f, 1.0f}), ObjectAnimator.ofFloat(this.leftBadge, "scaleY", new float[]{0.66f, 1.0f}), ObjectAnimator.ofFloat(this.leftBadge, "alpha", new float[]{0.0f, 1.0f}));
            badgePop.setDuration(166L);
            badgePop.setInterpolator(new LinearInterpolator());
            badgePop.addListener(new ShowViewAdapter(this));
            AnimatorSet spinnerFade = new AnimatorSet();
            spinnerFade.playTogether(ObjectAnimator.ofFloat(this.spinner, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(this.spinner, "rotation", new float[]{0.0f, 360.0f}));
            // Starting at 917 ms and lasting 416 ms, the spinner fade ends about 1333 ms into the
            // result animation.
            spinnerFade.setDuration(416L);
            spinnerFade.setInterpolator(new LinearInterpolator());
            spinnerFade.addListener(new DualTransitionAdapter(this, topIconExit, slideBack));
            glowShrink.start();
            topIconSpin.start();
            this.uiHandler.postDelayed(new PrimaryCallbackRunnable(this, badgePop), 167L);
            this.uiHandler.postDelayed(new SecondaryCallbackRunnable(this, spinnerFade), 917L);
            return;
        }
        // When offline, the cached SDK info is cleared so the next check has to reload it.
        if (!NetworkUtils2.isConnected(this)) {
            SuperModePrefs.setSdkInfo(this, "");
        }
        this.startedFlag = false;
        Intent intent = new Intent(this, RootAppsActivity.class);
        this.actionButton.setEnabled(true);
        this.actionButton.setText(getString(R.string.supermode_boost));
        // The root apps screen is not opened while this activity is closing.
        if (!isFinishing()) {
            startActivitySafely(intent);
        }
    }

    private void markFinished() {
        this.finishedFlag = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean boosted = SuperModeState.isBoosted();
        boolean isWizardDone = HomeActivityPrefs.isWizardDone(this);
        boolean boostConfirmed = SuperModePrefs.isBoostConfirmed(this);
        // The boosted test reduces to "not boosted, or boost confirmed"; the report fires only
        // when the activity is finishing and the wizard is done.
        if (isFinishing() && isWizardDone && (!boosted || (boosted && boostConfirmed))) {
            FeatureStats.report(this, "dxu_supermode");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the 30 second timer and marks the run finished, so a running icon loop stops
        // restarting itself.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        markFinished();
        this.startedFlag = false;
        super.onDestroy();
    }

    /**
     * Reached through message 6; the work itself runs on the task executor.
     */
    private void stopBoosting() {
        TaskExecutor.getInstance().executeUi(new NotificationPollRunnable(this));
    }
}
