/*
 * Runs a floating overlay ball as a background service. It adds a layout to the window manager as
 * a system-alert window, keeps it docked to the left or right screen edge, and refreshes a
 * memory-usage percentage on it every five seconds through message 1 of its handler. Touches drag
 * the ball, dock it on release and turn taps into actions, while side panels slide in to show
 * alert states chosen by FloatWindowActions and, after a phone acceleration, a result. Most state
 * changes go through the numbered messages of handleMessage, and the handler and fields are
 * reached from outside through the static accessors at the end. isAttached records whether
 * rootLayout is in the window manager, so addWindowView and removeWindowView must stay paired with
 * it.
 */
package com.daldato.optimizer.floatwindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.base.ICommandActivity;
import com.daldato.optimizer.ui.CircleProgress;

import ellanix.ScanStats;
import ellanix.StatsListener;
import ellanix.Rotate3dAnimation;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.FloatWindowActions;
import ellanix.QuickHelperPrefs;
import ellanix.HomeStateReceiver;
import ellanix.QuickHelperVisibilityReceiver;
import ellanix.FloatWindowServiceConnection;
import ellanix.FloatWindowHideListener;
import ellanix.ViewSwitchAnimationListener;
import ellanix.QuickHelperAnimationListener;
import ellanix.FloatWindowPositionThread;
import ellanix.FloatWindowDelayListener;
import ellanix.AccessibilityGuideManager;
import ellanix.FloatingWindowController;
import ellanix.AirScrollFetcher;
import ellanix.SettingsHelper;
import ellanix.MemoryInfo;
import ellanix.DensityUtil;
import ellanix.WebBrowserIntents;
import ellanix.BroadcastHelper;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;

/**
 * Serves as the touch listener of the ball and of the side panels, and as a StatsListener whose
 * onStats stores the last check time.
 */
public class QuickHeplerFloatWindow extends Service implements View.OnTouchListener, StatsListener, ActivityHook {
    /**
     * Period of the message-1 loop that refreshes the memory percentage; getCheckInterval also
     * returns it.
     */
    private static final Long checkIntervalMs = 5000L;
    /**
     * 600000 ms is ten minutes: message 10 with arg1 1002 schedules the reset message 11 after
     * this delay.
     */
    private static final Long autoHideDelayMs = 600000L;
    /**
     * Duration of the side-panel slide-in built by createHideAnimator.
     */
    private static final Long animationDurationMs = 600L;
    private static final Long shortDelayMs = 150L;
    private static final Long messageDelayMs = 2200L;

    /**
     * Translation of panelView captured on ACTION_DOWN when neither a prompt nor an alert is
     * active.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Set while a drag wants the animation service, whereas isBound says whether bindService was
     * called. stopBinding clears only this flag and leaves the binding in place.
     */
    private boolean bindPending;
    /**
     * Read from the extra.fw_is_only_home extra; when true, onStartCommand removes the window.
     */
    private boolean onlyHome;
    private boolean isBound;
    private boolean skipAnimation;

    /**
     * Intent chosen by FloatWindowActions for the current stateType; handleAction starts it when
     * the alert is tapped.
     */
    private Intent pendingIntent;
    /**
     * Messenger of the bound animation service, set through setServiceMessenger and cleared on
     * unbind; while it is null, touch events are not forwarded.
     */
    private Messenger remoteMessenger;
    /**
     * Copy of the last ACTION_DOWN event; message 7 uses its in-view offset, so a touch must have
     * set it before message 7 arrives.
     */
    private MotionEvent lastTouchEvent;
    /**
     * Window position read from settings at ACTION_DOWN; message 6 docks there when it is set.
     */
    private Point savedPosition;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private RelativeLayout rootLayout;
    private View contentView;
    private View panelView;
    private View leftPanel;
    private View rightPanel;
    private DisplayMetrics displayMetrics;
    private CircleProgress circleProgress;
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView percentText;
    private TextView leftLabel;
    private TextView rightLabel;

    /**
     * Top of the visible display frame, measured on the first moveWindow and subtracted from every
     * y passed to it.
     */
    private int statusBarHeight;
    private int screenWidth;
    /**
     * Parsed by message 1000 from the stored percent text; its thresholds 50, 150 and 250 pick the
     * level of the state-6 alert.
     */
    private int percentValue;
    /**
     * A move must leave the root view's bounds, widened by this many pixels, before it counts as a
     * drag.
     */
    private float touchSlop;
    private float iconWidth;
    private float iconHeight;

    /**
     * Alert kind from FloatWindowActions.getActionType: 0 means none, 5 opens the command
     * activity, and 2, 3, 4, 6 and 8 have their own text in showAlertState.
     */
    private int stateType = 0;
    /**
     * isAlertShown and isAlertMode are both set by showAlertState; while either is true
     * playFlipAnimation does nothing, and a tap with isAlertMode set runs the alert action.
     */
    private boolean isAlertShown = false;
    private boolean isAlertMode = false;
    private boolean onLeftSide = true;
    private boolean isAttached = false;
    private boolean isLandscape = false;
    /**
     * Set through setKeepShown; when true, message 3 takes its first branch and message 11 re-adds
     * the window and flips the icon.
     */
    private boolean keepShown = false;
    /**
     * Set in onDestroy so messages still queued on handler are ignored; onStartCommand clears it
     * again.
     */
    private boolean isDestroyed = false;
    private boolean hasResult = false;
    private boolean hasMoved = false;
    private boolean isPendingClick = false;
    private boolean isFirstMove = true;
    /**
     * Whether the first-time or daily prompt is due, as computed by shouldShowPrompt; resetFlags
     * recomputes it after a tap, a release or a hide has consumed the prompt.
     */
    private boolean shouldPrompt = false;
    /**
     * Set during phone acceleration; onTouch ignores touches while it is true, until message 11 or
     * setBusy clears it.
     */
    private boolean isBusy = false;

    /**
     * Receives the numbered messages of handleMessage; localMessenger wraps it and travels as
     * replyTo on message 42.
     */
    private Handler handler = new UiHandler(this);
    private Messenger localMessenger = new Messenger(handler);
    /**
     * Touch point inside the view at ACTION_DOWN; subtracting it from raw screen coordinates gives
     * the window's top-left corner during a drag and on release.
     */
    private float[] touchDownPos = new float[] { 0, 0 };
    private BroadcastReceiver homeReceiver = new HomeStateReceiver(this);
    private BroadcastReceiver visibilityReceiver = new QuickHelperVisibilityReceiver(this);

    private ServiceConnection animationConnection = new FloatWindowServiceConnection(this);

    @Override
    public void handleMessage(Message msg) {
        // Once onDestroy has run, queued and delayed messages are dropped here.
        if (isDestroyed) {
            return;
        }

        switch (msg.what) {
            // Removing pending message 1 first keeps a single loop running even when postCheck is
            // called repeatedly.
            case 1:
                handler.removeMessages(1);
                updateUsagePercent(this);
                handler.sendEmptyMessageDelayed(1, checkIntervalMs);
                break;

            // Re-show path used only when the ball is limited to the home screen; msg.obj must be
            // a Boolean, passed to refreshView as initialized, and a null obj fails when unboxed.
            case 2:
                if (SettingsHelper.isShowOnlyOnHome(this)) {
                    snapToNearestEdge();
                    refreshView(this, (Boolean) msg.obj);
                    postCheck();
                }
                break;

            // Both branches stop the refresh loop, detach the window and clear the alert panels.
            // With auto-hide or keepShown, a drag bound to the animation service is ended with
            // message 45; otherwise message 2 with false is posted, which shows the ball again
            // only when show-only-on-home is set.
            case 3:
                if (SettingsHelper.isAutoHideEnabled(this) || keepShown) {
                    cancelCheck();
                    removeWindowView();

                    if (QuickHelperPrefs.isDragEffectEnabled(getApplicationContext())) {
                        if (bindPending) {
                            if (remoteMessenger != null) {
                                Message dragOverMessage = Message.obtain(null, 45);
                                try {
                                    remoteMessenger.send(dragOverMessage);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            stopBinding();
                        }
                    }

                    isAlertShown = false;
                    isAlertMode = false;
                    leftPanel.clearAnimation();
                    leftPanel.setVisibility(View.GONE);
                    rightPanel.clearAnimation();
                    rightPanel.setVisibility(View.GONE);
                } else {
                    cancelCheck();
                    removeWindowView();
                    isAlertShown = false;
                    isAlertMode = false;
                    leftPanel.clearAnimation();
                    leftPanel.setVisibility(View.GONE);
                    rightPanel.clearAnimation();
                    rightPanel.setVisibility(View.GONE);
                    handler.obtainMessage(2, false).sendToTarget();
                }

                // A hide while the prompt is due consumes it, and shouldPrompt is recomputed.
                if (shouldPrompt) {
                    resetFlags();
                }
                break;

            // Docks to the position saved at ACTION_DOWN, or to the current layout position when
            // none was saved, then ends the animation-service binding; arg1 1001 also resets the
            // ball through message 11.
            case 6:
                int x;
                int y;

                if (savedPosition != null) {
                    x = savedPosition.x;
                    y = savedPosition.y;
                } else {
                    x = layoutParams.x;
                    y = layoutParams.y;
                }

                dockTo(x, y);
                unbindAnimationService();
                if (msg.arg1 == 1001) {
                    handler.sendEmptyMessage(11);
                }
                break;

            // Moves to where the event's raw point puts the window, using the in-view offset of
            // the last ACTION_DOWN; arg1 9 unbinds first. Example: raw x 500 with a down at x 40
            // inside the view gives x 460 before dockTo snaps it.
            case 7:
                MotionEvent moveEvent = (MotionEvent) msg.obj;
                if (msg.arg1 == 9) {
                    unbindAnimationService();
                }

                x = (int) (moveEvent.getRawX() - lastTouchEvent.getX());
                y = (int) (moveEvent.getRawY() - lastTouchEvent.getY());
                dockTo(x, y);
                break;

            case 8:
                rootLayout.setVisibility(View.INVISIBLE);
                break;

            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP
            // brings an existing instance to the top of its task.
            case 9:
                Intent intent = new Intent(this, ICommandActivity.class);
                intent.putExtra("extra.from", 4);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            // Without arg1 1002, the docked side's panel slides 100 px toward its edge over 500 ms
            // and FloatWindowHideListener gets the end of the animation. With 1002, which
            // handleClick sends before an accelerate action, the panel is hidden at once and
            // message 11 is scheduled ten minutes later.
            case 10:
                snapToNearestEdge();
                isAlertShown = false;

                if (msg.arg1 != 1002) {
                    AnimatorSet animators = createSlideOut(onLeftSide ? leftPanel : rightPanel,
                            onLeftSide ? 100 : -100, 500L);
                    animators.addListener(new FloatWindowHideListener(this));
                    animators.start();
                } else {
                    rootLayout.setVisibility(View.VISIBLE);

                    if (onLeftSide) {
                        layoutParams.x = 0;
                        leftPanel.clearAnimation();
                        leftPanel.setVisibility(View.GONE);
                        leftPanel.setTranslationX(0);
                    } else {
                        layoutParams.x = screenWidth;
                        rightPanel.clearAnimation();
                        rightPanel.setVisibility(View.GONE);
                        rightPanel.setTranslationX(0);
                    }

                    handler.sendEmptyMessageDelayed(11, autoHideDelayMs);
                }

                // State 6 and the other non-zero states report under different keys; state 0
                // reports nothing.
                if (stateType == 6) {
                    StatsReporter.getInstance(this).report("fw", "fw_wbf", 1);
                } else if (stateType != 0) {
                    StatsReporter.getInstance(this).report("fw", "acs" + stateType, 1);
                }
                break;

            // Returns the ball to its idle icon, with no panel or progress bar, and pushes the
            // snapped position to the window manager.
            case 11:
                isBusy = false;
                isAlertMode = false;
                iconView.setImageResource(R.drawable.xiaoman_logo);
                leftPanel.clearAnimation();
                leftPanel.setVisibility(View.GONE);
                rightPanel.clearAnimation();
                rightPanel.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                snapToNearestEdge();

                // updateViewLayout throws when the view is not attached; the exception is
                // swallowed and the finally block still runs.
                try {
                    windowManager.updateViewLayout(rootLayout, layoutParams);
                } catch (Exception e) {
                    // ignored
                } finally {
                    // With keepShown, the window is removed and added again so it reappears with
                    // the flip animation.
                    if (keepShown) {
                        removeWindowView();
                        refreshView(this, false);
                        snapToNearestEdge();
                        playFlipAnimation();
                    }
                }
                break;

            // Result after acceleration, posted by sendPositionDelayed; arg1 reaches showResult as
            // prevUsed.
            case 12:
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                setSideBackground(panelView, onLeftSide);
                showResult(msg.arg1);
                break;

            case 13:
                panelView.setVisibility(View.VISIBLE);
                break;

            // percentValue is loaded only when both stored times lie within the last hour and the
            // text is neither empty nor "--"; the text must then parse as a decimal integer, or
            // valueOf throws.
            case 1000:
                String value = QuickHelperPrefs.getPercentText(this);
                if (isRecentlyChecked() && !value.equals("--") && !TextUtils.isEmpty(value)) {
                    percentValue = Integer.valueOf(value).intValue();
                }
                break;
        }
    }

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TYPE_SYSTEM_ALERT draws over other apps, and FLAG_NOT_FOCUSABLE leaves key input to the
        // window behind.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        // Top-left gravity makes layoutParams.x and y offsets from the screen's top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Width in pixels used by every left-or-right docking decision; onConfigurationChanged
        // reads it again after a rotation.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 120 dpi is the low-density bucket; on such screens refreshView skips the alert states
        // and only flips the icon.
        skipAnimation = 120 == DensityUtil.getDensityDpi(this);
        shouldPrompt = shouldShowPrompt();
        // initViews needs layoutParams and screenWidth, because restoreWindowPosition writes into
        // layoutParams.
        initViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldato.optimizer.action.UPDATE_QUICK_HELPER_WINDOW_VISIBILITY");
        // Registered here and unregistered in onDestroy.
        BroadcastHelper.registerReceiver(this, visibilityReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cached for onTouch, where, with auto-hide on, a tap in landscape does nothing.
        isLandscape = isLandscape();

        // With auto-hide off, each start command shows the ball and starts the refresh loop.
        if (!SettingsHelper.isAutoHideEnabled(this)) {
            refreshView(this, false);
            postCheck();
        }

        // A null intent, as after a sticky restart, keeps the previous onlyHome value.
        if (intent != null) {
            // Defaults to true, so a start without the extra removes the window.
            onlyHome = IntentExtrasReader.getBooleanExtra(intent, "extra.fw_is_only_home", true);
            if (onlyHome) {
                removeWindowView();
            } else {
                refreshView(this, false);
                postCheck();
            }
        }

        // Cleared here so messages are handled again after a new start.
        isDestroyed = false;
        // Registers or drops the home receiver to match the current setting on each start.
        updateHomeReceiver();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        screenWidth = windowManager.getDefaultDisplay().getWidth();
        isLandscape = isLandscape();

        // A window not at x 0 counts as right-docked and moves to the right edge of the new width.
        // Example: after rotating to 1920 px wide with a 120 px root, x becomes 1800.
        if (layoutParams.x != 0) {
            layoutParams.x = screenWidth - rootLayout.getWidth();
            setSideBackground(panelView, false);
            moveWindow(layoutParams.x, layoutParams.y);
        }
    }

    @Override
    public void onDestroy() {
        // Set first so messages arriving during teardown are ignored.
        isDestroyed = true;
        try {
            // homeReceiver is registered only while show-only-on-home is set, so unregistering it
            // may throw; visibilityReceiver was registered in onCreate.
            unregisterReceiver(homeReceiver);
        } catch (Exception e) {
            // ignored
        }
        unregisterReceiver(visibilityReceiver);
        unbindAnimationService();

        super.onDestroy();
        cancelCheck();
        removeWindowView();
    }

    private void initViews() {
        // Inflated without a parent because it becomes the root of the overlay window.
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.float_helper, null);
        restoreWindowPosition();

        panelView = rootLayout.findViewById(R.id.float_helper_panel);
        contentView = rootLayout.findViewById(R.id.float_helper_content_rect);
        leftPanel = rootLayout.findViewById(R.id.float_win_alert_left);
        rightPanel = rootLayout.findViewById(R.id.float_win_alert_right);
        leftLabel = (TextView) rootLayout.findViewById(R.id.tv_alert_left);
        rightLabel = (TextView) rootLayout.findViewById(R.id.tv_alert_right);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.pb_phone_acceleration);
        circleProgress = (CircleProgress) rootLayout.findViewById(R.id.float_helper_round);
        circleProgress.setBottomPaintColor(0x4cffffff);
        iconView = (ImageView) rootLayout.findViewById(R.id.icon_xiaoman);
        percentText = (TextView) rootLayout.findViewById(R.id.float_helper_percent);
        iconWidth = getResources().getDimension(R.dimen.float_helper_icon_width);
        iconHeight = getResources().getDimension(R.dimen.float_helper_icon_height);
        // At first only the root listens; showAlertState adds the side panels as listeners and
        // showResult removes them.
        rootLayout.setOnTouchListener(this);

        updateUsagePercent(this);
    }

    /**
     * Snaps a point to the nearer edge by comparing the panel's centre with the screen's centre,
     * then moves, shows and saves it. Example: on a 1080 px screen with a 120 px panel, x 400
     * gives centre 460 < 540, so left and x 0; x 500 gives 560, so right and x 960.
     */
    private void dockTo(int x, int y) {
        int width = panelView.getWidth();
        if (width / 2 + x < screenWidth / 2) {
            onLeftSide = true;
            x = 0;
        } else {
            x = screenWidth - width;
            onLeftSide = false;
        }

        setSideBackground(panelView, onLeftSide);
        moveWindow(x, y);
        rootLayout.setVisibility(View.VISIBLE);
        SettingsHelper.saveWindowPosition(this, x, y);
    }

    /**
     * Same rule as dockTo but only writes layoutParams.x; callers must push it with
     * updateViewLayout or moveWindow. Returns early before the views exist.
     */
    private void snapToNearestEdge() {
        if (rootLayout == null || layoutParams == null) {
            return;
        }

        if (layoutParams.x + (panelView.getWidth() / 2) < screenWidth / 2) {
            layoutParams.x = 0;
        } else {
            layoutParams.x = screenWidth - panelView.getWidth();
        }
    }

    /**
     * bindService is called only when not yet bound, so a second drag does not bind twice.
     */
    private void startBinding() {
        bindPending = true;
        if (!isBound) {
            bindAnimationService();
        }
    }

    private void stopBinding() {
        bindPending = false;
    }

    /**
     * isBound is set as soon as bindService is called, before the connection reports back.
     */
    private void bindAnimationService() {
        bindService(new Intent(this, FloatWindowAnimationService.class), animationConnection, Context.BIND_AUTO_CREATE);
        isBound = true;
    }

    /**
     * Sends message 42 with localMessenger as replyTo before unbinding; clearing remoteMessenger
     * stops touch forwarding.
     */
    private void unbindAnimationService() {
        if (isBound) {
            if (remoteMessenger != null) {
                Message message = Message.obtain(null, 42);
                message.replyTo = localMessenger;
                try {
                    remoteMessenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            unbindService(animationConnection);
            remoteMessenger = null;
            isBound = false;
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Starts the message-1 loop at once; each handling of message 1 schedules the next one.
     */
    private void postCheck() {
        handler.sendEmptyMessage(1);
    }

    private void cancelCheck() {
        handler.removeMessages(1);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed along with any other failure.
     */
    private void updateHomeReceiver() {
        try {
            if (SettingsHelper.isShowOnlyOnHome(this)) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.daldato.optimizer.action.ENTER_HOME");
                filter.addAction("com.daldato.optimizer.action.EXIT_HOME");
                BroadcastHelper.registerReceiver(this, homeReceiver, filter);
            } else {
                unregisterReceiver(homeReceiver);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * A stored x of 0 means left, and any other x docks to the right edge; the stored point is
     * written back unchanged.
     */
    private void restoreWindowPosition() {
        Point point = SettingsHelper.getWindowPosition(this);
        if (point.x == 0) {
            layoutParams.x = point.x;
        } else {
            layoutParams.x = screenWidth - rootLayout.getWidth();
        }
        layoutParams.y = point.y;
        SettingsHelper.saveWindowPosition(this, point.x, point.y);
    }

    /**
     * Percentage of the second memory figure not made up by the first. Example: {600, 2000} gives
     * 1400 / 2000 × 100 = 70.
     */
    private static int getMemoryUsagePercent() {
        int[] infos = MemoryInfo.getMemInfo();
        return (int) ((infos[1] - infos[0]) * 1.0f / infos[1] * 100);
    }

    private void updateUsagePercent(Context context) {
        Resources resources = context.getResources();
        int percent = getMemoryUsagePercent();
        percentText.setText(String.valueOf(percent));

        int progressColor;
        // At 85 percent or more the ring turns red.
        if (percent >= 85) {
            progressColor = resources.getColor(R.color.percent_progress_red);
        } else {
            progressColor = resources.getColor(R.color.default_percent_color);
        }

        circleProgress.setProgress(percent);
        circleProgress.setPaintColor(progressColor);
    }

    /**
     * Starts AirScrollFetcher with handler, then sets the background. A detached window is added,
     * reset to the icon, and then either flipped (initialized false) or given an alert from
     * FloatWindowActions; an attached window changes only when initialized is true. State 5 opens
     * the command activity through message 9, state 6 shows only above a percentValue of 50, and
     * other non-zero states show unless skipAnimation is set.
     */
    private void refreshView(Context context, boolean initialized) {
        AirScrollFetcher.fetch(this, handler);
        setSideBackground(panelView, onLeftSide);

        if (!isAttached) {
            // The side of a freshly added window comes from its x, where 0 means left.
            onLeftSide = layoutParams.x == 0;
            setSideBackground(panelView, onLeftSide);
            addWindowView();

            contentView.clearAnimation();
            iconView.clearAnimation();
            contentView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            panelView.setVisibility(View.VISIBLE);
            rightPanel.clearAnimation();
            rightPanel.setVisibility(View.GONE);
            leftPanel.clearAnimation();
            leftPanel.setVisibility(View.GONE);

            if (!initialized) {
                playFlipAnimation();
            } else {
                stateType = FloatWindowActions.getActionType(context);
                if (stateType == 5) {
                    handler.sendEmptyMessage(9);
                    playFlipAnimation();
                } else if (stateType != 0 && !skipAnimation) {
                    if (stateType == 6) {
                        if (percentValue > 50) {
                            showAlertState(stateType);
                            StatsReporter.getInstance(this).report("fw", "fw_wbs", 1);
                        } else {
                            playFlipAnimation();
                        }
                    } else {
                        showAlertState(stateType);
                        StatsReporter.getInstance(context).report("fw", "as" + stateType, 1);
                    }
                    // Stored for every non-zero state that reaches here, including state 6 at 50
                    // or below.
                    pendingIntent = FloatWindowActions.getActionIntent(stateType, context);
                } else {
                    playFlipAnimation();
                }
            }
            isAttached = true;
        } else if (initialized) {
            stateType = FloatWindowActions.getActionType(context);
            if (stateType == 5) {
                handler.sendEmptyMessage(9);
            } else if (stateType != 0 && !skipAnimation) {
                if (stateType == 6) {
                    if (percentValue > 50) {
                        showAlertState(stateType);
                        StatsReporter.getInstance(context).report("fw", "fw_wbs", 1);
                    } else {
                        rightPanel.clearAnimation();
                        rightPanel.setVisibility(View.GONE);
                        leftPanel.clearAnimation();
                        leftPanel.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        iconView.setImageResource(R.drawable.xiaoman_logo);
                        playFlipAnimation();
                    }
                } else {
                    showAlertState(stateType);
                    StatsReporter.getInstance(context).report("fw", "as" + stateType, 1);
                }
                pendingIntent = FloatWindowActions.getActionIntent(stateType, context);
            } else {
                rightPanel.clearAnimation();
                rightPanel.setVisibility(View.GONE);
                leftPanel.clearAnimation();
                leftPanel.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.xiaoman_logo);
                playFlipAnimation();
            }
        }
    }

    /**
     * Guarded by isAttached, so a second call does nothing; a failing removeView still clears the
     * flag.
     */
    private void removeWindowView() {
        if (isAttached) {
            try {
                windowManager.removeView(rootLayout);
            } catch (Exception e) {
                // ignored
            }
            isAttached = false;
        }
    }

    /**
     * Leaves isAttached alone; refreshView sets it after this call.
     */
    private void addWindowView() {
        try {
            windowManager.addView(rootLayout, layoutParams);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * x and y are relative to the view, and its bounds are widened by touchSlop on every side.
     * Example: with width 100 and slop 8, x 107 is inside and x 108 is outside.
     */
    private boolean isTouchInsideView(View view, float x, float y) {
        if (x < -touchSlop || y < -touchSlop || x >= view.getRight() - view.getLeft() + touchSlop
                || y >= view.getBottom() - view.getTop() + touchSlop) {
            return false;
        }
        return true;
    }

    /**
     * Writes layoutParams even when detached, so the next addWindowView uses this position; each
     * move also refreshes the memory percent.
     */
    public void moveWindow(int x, int y) {
        setSideBackground(panelView, onLeftSide);

        // Measured lazily, on the first call only.
        if (statusBarHeight == 0) {
            View rootView = rootLayout.getRootView();
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }

        layoutParams.x = x;
        // Example: raw y 300 with a 75 px status bar gives layoutParams.y 225.
        layoutParams.y = y - statusBarHeight;
        if (isAttached) {
            updateUsagePercent(this);
            try {
                windowManager.updateViewLayout(rootLayout, layoutParams);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    private void setSideBackground(View view, boolean showLeft) {
        view.setBackgroundResource(showLeft ? R.drawable.fw_left_background : R.drawable.fw_right_background);
    }

    /**
     * Rotates the icon from 0 to 90 degrees around its centre in 800 ms with acceleration; the
     * listener gets both views and the returning -90 to 0 rotation.
     */
    private void playFlipAnimation() {
        if (isAlertMode || isAlertShown) {
            return;
        }

        // These locals shadow the fields; the listener receives these same views.
        View iconView = this.iconView;
        View contentView = this.contentView;
        this.contentView.clearAnimation();
        this.iconView.clearAnimation();
        this.contentView.setVisibility(View.GONE);
        this.iconView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);

        float centerX = iconWidth / 2.0f;
        float centerY = iconHeight / 2.0f;
        Rotate3dAnimation in = new Rotate3dAnimation(0, 90, centerX, centerY, 0, true);
        in.setDuration(800);
        in.setFillAfter(true);
        in.setInterpolator(new AccelerateInterpolator());
        Rotate3dAnimation out = new Rotate3dAnimation(-90, 0, centerX, centerY, 0, false);
        out.setDuration(800);
        out.setFillAfter(true);
        out.setInterpolator(new DecelerateInterpolator());
        in.setAnimationListener(new ViewSwitchAnimationListener(this, iconView, contentView, out));
        iconView.startAnimation(in);
    }

    /**
     * Slides the whole panel off its docked edge by its own width in 300 ms; fillAfter keeps it
     * there, and QuickHelperAnimationListener gets the end of the animation.
     */
    private void playSlideOutAnimation() {
        panelView.clearAnimation();

        int width = panelView.getWidth();
        TranslateAnimation animation = null;
        if (onLeftSide) {
            animation = new TranslateAnimation(0, -width, 0, 0);
        } else {
            animation = new TranslateAnimation(0, width, 0, 0);
        }

        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new QuickHelperAnimationListener(this));
        panelView.startAnimation(animation);
    }

    /**
     * Both flags block playFlipAnimation until later messages or resetFlags clear them.
     */
    private void showAlertState(int stateType) {
        isAlertShown = true;
        isAlertMode = true;

        // Only the panel on the docked side shows, and the root's gravity follows that edge.
        if (onLeftSide) {
            rightPanel.clearAnimation();
            rightPanel.setVisibility(View.GONE);
            leftPanel.setVisibility(View.VISIBLE);
            rootLayout.setGravity(Gravity.LEFT);
        } else {
            rightPanel.setVisibility(View.VISIBLE);
            leftPanel.clearAnimation();
            leftPanel.setVisibility(View.GONE);
            rootLayout.setGravity(Gravity.RIGHT);
        }

        // While an alert shows, the panels take touches too, so tapping them runs the same onTouch
        // path.
        rightPanel.setOnTouchListener(this);
        leftPanel.setOnTouchListener(this);

        panelView.clearAnimation();
        leftLabel.setTextColor(getResources().getColor(R.color.default_percent_color));
        rightLabel.setTextColor(getResources().getColor(R.color.default_percent_color));
        leftPanel.setBackgroundResource(R.drawable.fw_alert_blue);
        rightPanel.setBackgroundResource(R.drawable.fw_alert_blue);

        // States without a case keep the blue defaults set above and the text and icon they
        // already had.
        switch (stateType) {
            case 2:
                leftLabel.setText(Html.fromHtml(getResources().getString(R.string.float_win_alert_memory)));
                rightLabel.setText(Html.fromHtml(getResources().getString(R.string.float_win_alert_memory)));
                iconView.setImageResource(R.drawable.fw_icon_boost);
                break;

            case 3:
                leftLabel.setText(Html.fromHtml(getResources().getString(R.string.float_win_alert_3)));
                rightLabel.setText(Html.fromHtml(getResources().getString(R.string.float_win_alert_3)));
                iconView.setImageResource(R.drawable.fw_icon_alert_3);
                break;

            case 4:
                leftLabel.setText(Html.fromHtml(getResources().getString(R.string.float_win_alert_4)));
                rightLabel.setText(Html.fromHtml(getResources().getString(R.string.float_win_alert_4)));
                iconView.setImageResource(R.drawable.fw_icon_alert_4);
                break;

            // Example: 180 is above 150 but not above 250, so the mid text, the busy-mid icon and
            // the yellow background. At 50 or below no branch applies and the blue background
            // stays.
            case 6:
                if (percentValue > 250) {
                    leftLabel.setText(R.string.float_win_wifi_boost_high);
                    rightLabel.setText(R.string.float_win_wifi_boost_high);
                    iconView.setImageResource(R.drawable.fw_icon_busy_high);
                    leftPanel.setBackgroundResource(R.drawable.fw_alert_red);
                    rightPanel.setBackgroundResource(R.drawable.fw_alert_red);
                } else if (percentValue > 150) {
                    leftLabel.setText(R.string.float_win_wifi_boost_mid);
                    rightLabel.setText(R.string.float_win_wifi_boost_mid);
                    iconView.setImageResource(R.drawable.fw_icon_busy_mid);
                    leftPanel.setBackgroundResource(R.drawable.fw_alert_yellow);
                    rightPanel.setBackgroundResource(R.drawable.fw_alert_yellow);
                } else if (percentValue > 50) {
                    leftLabel.setText(R.string.float_win_wifi_boost_norm);
                    rightLabel.setText(R.string.float_win_wifi_boost_norm);
                    iconView.setImageResource(R.drawable.icon_xiaoman_wifi_normal);
                    leftPanel.setBackgroundResource(R.drawable.fw_alert_blue1);
                    rightPanel.setBackgroundResource(R.drawable.fw_alert_blue1);
                }

                leftPanel.setPadding(0, 0, 0, 0);
                rightPanel.setPadding(0, 0, 0, 0);
                break;

            case 8:
                leftLabel.setText(R.string.float_win_no_traffic);
                rightLabel.setText(R.string.float_win_no_traffic);
                iconView.setImageResource(R.drawable.xiaoman_logo);
                break;
        }

        // Slides the panel in; FloatWindowDelayListener is attached to the animation.
        createHideAnimator().start();

        if (stateType == 8) {
            StatsReporter.getInstance(this).report("fw", "nfsfws", 1);
        }
    }

    /**
     * Animates the "x" property from direction pixels before the view's translation back to it
     * while fading in. Example: direction 100 and translation 0 move it from -100 to 0. The view
     * becomes visible before the set starts, and the caller must start it.
     */
    public AnimatorSet createSlideIn(View view, int direction, long duration) {
        AnimatorSet animators = new AnimatorSet();
        float baseX = view.getTranslationX();
        animators
                .playTogether(ObjectAnimator.ofFloat(view, "x", new float[] { baseX - direction, baseX })
                        .setDuration(duration),
                        ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1.0f }).setDuration(duration));
        view.setVisibility(View.VISIBLE);
        return animators;
    }

    /**
     * Mirror of createSlideIn: from the translation to direction pixels before it while fading
     * out, with visibility left unchanged here.
     */
    public AnimatorSet createSlideOut(View view, int direction, long duration) {
        AnimatorSet animators = new AnimatorSet();
        float baseX = view.getTranslationX();
        animators.playTogether(
                ObjectAnimator.ofFloat(view, "x", new float[] { baseX - direction + direction, baseX - direction })
                        .setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 1.0f, 0 }).setDuration(duration));
        return animators;
    }

    /**
     * True only when both the last check and the last refresh lie within the past hour (3600000
     * ms).
     */
    private boolean isRecentlyChecked() {
        long currentTime = System.currentTimeMillis();
        boolean lastCheckOutdated = currentTime - QuickHelperPrefs.getLastCheckTime(this) > 3600000;
        return !lastCheckOutdated && currentTime - QuickHelperPrefs.getLastRefreshTime(this) < 3600000;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While busy, touches are left unconsumed.
        if (isBusy) {
            return false;
        }

        int action = event.getAction();
        // When a service is connected, each event is first forwarded with message 43, and the
        // controller is told of the touch.
        if (remoteMessenger != null) {
            Message message = Message.obtain(null, 43, event);
            try {
                remoteMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        FloatingWindowController.getInstance(this).onWindowTouched();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down offset is recorded only outside prompt and alert; otherwise the
                // previous offset stays in use for a drag.
                if (!shouldPrompt && !isAlertMode) {
                    touchDownPos[0] = event.getX();
                    touchDownPos[1] = event.getY();
                    touchDownX = panelView.getTranslationX();
                    touchDownY = panelView.getTranslationY();
                }

                // Each down starts as a possible click; a move past the slop cancels it.
                isPendingClick = true;
                hasMoved = false;
                // obtain copies the event, because the framework reuses the one passed in.
                lastTouchEvent = MotionEvent.obtain(event);
                savedPosition = SettingsHelper.getWindowPosition(this);
                break;

            // Cancel drops the click but still runs the release handling below.
            case MotionEvent.ACTION_CANCEL:
                isPendingClick = false;
                // Fall through
            case MotionEvent.ACTION_UP:
                isFirstMove = true;

                if (isPendingClick) {
                    // && binds tighter than ||: a tap acts when auto-hide is off, or in portrait
                    // without keepShown; otherwise the event is consumed and the release handling
                    // is skipped.
                    if (!SettingsHelper.isAutoHideEnabled(this) || !isLandscape && !keepShown) {
                        handleClick();
                    } else {
                        return true;
                    }
                }

                if (hasMoved) {
                    handleRelease(event);
                }

                setSideBackground(panelView, onLeftSide);
                break;

            case MotionEvent.ACTION_MOVE:
                // Small moves within the root's bounds plus slop still count as a tap.
                if (!hasMoved && isTouchInsideView(rootLayout, event.getX(), event.getY())) {
                    break;
                }

                hasMoved = true;

                // Binds at most once per drag, only in portrait (orientation 1) and with the drag
                // effect on.
                if (QuickHelperPrefs.isDragEffectEnabled(getApplicationContext()) &&
                        getResources().getConfiguration().orientation == 1 && !bindPending) {
                    startBinding();
                }

                if (shouldPrompt) {
                    StatsReporter.getInstance(this).report("fw", "nfsfwd", 1);
                }

                isPendingClick = false;
                float x = touchDownPos[0];
                // The side follows the panel centre during the drag, so the background switches as
                // the ball crosses the middle.
                if ((int) (event.getRawX() - x) + panelView.getWidth() / 2 < screenWidth / 2) {
                    onLeftSide = true;
                    setSideBackground(panelView, onLeftSide);
                } else {
                    onLeftSide = false;
                    setSideBackground(panelView, onLeftSide);
                }

                x = event.getRawX();
                // The window follows the finger minus the down offset.
                moveWindow((int) (x - touchDownPos[0]), (int) (event.getRawY() - touchDownPos[1]));
                QuickHelperPrefs.setDrugFloatWindow(this);

                // The move statistic is reported once per gesture; up and cancel set isFirstMove
                // again.
                if (isFirstMove) {
                    isFirstMove = false;
                    StatsReporter.getInstance(getApplicationContext()).report("fw", "fwm", 1);
                }
                break;
        }

        return true;
    }

    /**
     * Chooses the docked side as dockTo does. With the drag effect on, only bindPending is cleared
     * and the window is not moved here; otherwise it moves and the spot is saved. Example: a
     * release at raw x 700 with a down offset of 40 and a 120 px panel gives 660 + 60 = 720 ≥ 540
     * on a 1080 px screen, so x 960 on the right.
     */
    private void handleRelease(MotionEvent event) {
        int x = (int) (event.getRawX() - touchDownPos[0]);
        int y = (int) (event.getRawY() - touchDownPos[1]);
        int width = panelView.getWidth();
        if (x + width / 2 < screenWidth / 2) {
            onLeftSide = true;
            x = 0;
        } else {
            x = screenWidth - width;
            onLeftSide = false;
        }

        if (QuickHelperPrefs.isDragEffectEnabled(getApplicationContext())) {
            if (bindPending) {
                stopBinding();
            }
        } else {
            moveWindow(x, y);
            SettingsHelper.saveWindowPosition(this, x, y);
        }

        // Snapping runs in both cases, so layoutParams.x ends at an edge.
        snapToNearestEdge();

        // A drag while the prompt is due consumes it and resets the ball through message 11.
        if (shouldPrompt) {
            resetFlags();
            isAttached = true;
            handler.sendEmptyMessage(11);
        } else if (isAlertShown || isAlertMode) {
            isAttached = true;
        }
    }

    /**
     * With an alert up and no prompt due, state 6 opens a web search for the last saved city, or
     * slides the panel out when none is stored; other states run pendingIntent, or reset through
     * message 11 when there is none. Without an alert, or while the prompt is due, the panel
     * slides out.
     */
    private void handleClick() {
        if (isAlertMode && !shouldPrompt) {
            if (!isAlertMode && !isAlertShown) {
                return;
            }

            if (stateType == 6) {
                String location = QuickHelperPrefs.getLastLocationCity(this);
                if (!location.equals("--") && !TextUtils.isEmpty(location)) {
                    // The search text comes from a string resource holding the city and is
                    // URL-encoded into the query.
                    String key = getString(R.string.float_win_wifi_boost_search_key, location);
                    WebBrowserIntents.startWebActivity(this, key, "http://m.baidu.com/from=PARTNER_ID/s?word=" + Uri.encode(key), true);
                } else {
                    playSlideOutAnimation();
                }
            } else {
                if (pendingIntent != null) {
                    // For acceleration (state 2), the alert is closed with arg1 1002 before the
                    // action runs, unless the guide mode is 3.
                    if (stateType == 2 && AccessibilityGuideManager.computeGuideMode(this) != 3) {
                        Message message = Message.obtain(handler, 10);
                        message.arg1 = 1002;
                        message.sendToTarget();
                    }
                    handleAction(pendingIntent);
                } else {
                    isAttached = true;
                    handler.sendEmptyMessage(11);
                }
            }
        } else {
            playSlideOutAnimation();
        }

        if (shouldPrompt) {
            resetFlags();
            StatsReporter.getInstance(this).report("fw", "nfsfwc", 1);
        }
    }

    /**
     * Only isAlertMode is cleared; isAlertShown stays until message 3 or 10.
     */
    private void resetFlags() {
        isAlertMode = false;
        shouldPrompt = shouldShowPrompt();
    }

    /**
     * Only state 2 with the is_phone_acc extra accelerates in place; any other intent starts as an
     * activity.
     */
    private void handleAction(Intent intent) {
        if (stateType == 2) {
            if (IntentExtrasReader.getBooleanExtra(intent, "is_phone_acc", false)) {
                QuickHelperPrefs.setLastFloatWindowAcc(this, System.currentTimeMillis());
                showPhoneAccelerating();
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }

        StatsReporter.getInstance(this).report("fw", "ack" + stateType, 1);
    }

    /**
     * The icon is hidden behind the progress bar while FloatWindowPositionThread runs, and touches
     * stay blocked until isBusy is cleared.
     */
    private void showPhoneAccelerating() {
        isBusy = true;
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
        iconView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        new FloatWindowPositionThread(this).start();
    }

    /**
     * Posts message 12 after 2200 ms; x reaches showResult as prevUsed, and y is not read.
     */
    public void sendPositionDelayed(int x, int y) {
        Message message = Message.obtain();
        message.arg1 = x;
        message.arg2 = y;
        message.what = 12;
        handler.sendMessageDelayed(message, messageDelayMs);
    }

    /**
     * Detaches the panel listeners so panel taps no longer reach onTouch, shows the released
     * percentage on the docked side, marks hasResult and slides the panel in. A released value of
     * 0 shows the exception text instead.
     */
    private void showResult(int prevUsed) {
        rightPanel.setOnTouchListener(null);
        rightPanel.clearAnimation();
        leftPanel.setOnTouchListener(null);
        leftPanel.clearAnimation();

        panelView.clearAnimation();
        iconView.setImageResource(R.drawable.xiaoman_logo);
        leftLabel.setTextColor(getResources().getColor(R.color.default_percent_color));
        rightLabel.setTextColor(getResources().getColor(R.color.default_percent_color));
        leftPanel.setBackgroundResource(R.drawable.fw_alert_blue);
        rightPanel.setBackgroundResource(R.drawable.fw_alert_blue);
        iconView.setVisibility(View.VISIBLE);
        hasResult = true;

        int released = calcReleasedMemory(prevUsed);
        if (released > 0) {
            leftLabel.setText(getString(R.string.float_win_clean_result, String.valueOf(released)) + "%");
            rightLabel.setText(getString(R.string.float_win_clean_result, String.valueOf(released)) + "%");
        } else if (released == 0) {
            leftLabel.setText(getString(R.string.float_win_clean_result_exception));
            rightLabel.setText(getString(R.string.float_win_clean_result_exception));
        }

        if (onLeftSide) {
            rightPanel.clearAnimation();
            rightPanel.setVisibility(View.GONE);
            leftPanel.setVisibility(View.VISIBLE);
            rootLayout.setGravity(Gravity.LEFT);
        } else {
            rightPanel.setVisibility(View.VISIBLE);
            leftPanel.clearAnimation();
            leftPanel.setVisibility(View.GONE);
            rootLayout.setGravity(Gravity.RIGHT);
        }

        createHideAnimator().start();
    }

    // Percentage of total memory gained since prevUsed, at least 1024 when anything was gained
    private int calcReleasedMemory(int prevUsed) {
        int released = 0;

        // Reads the first memory figure as the current value and the second as the total. A
        // current value below prevUsed is raised to prevUsed, so the gain is never negative, and a
        // gain under 1024 becomes 1024 before scaling. Example: prevUsed 500000, current 520000
        // and total 2000000 give 20000 × 100 / 2000000 = 1; a gain of 300 becomes 1024 and rounds
        // down to 0. An empty array or a zero total gives 0.
        if (MemoryInfo.getMemInfo().length > 0) {
            int current = MemoryInfo.getMemInfo()[0];
            if (current < prevUsed) {
                current = prevUsed;
            }

            int used = current - prevUsed;
            if (used <= 0) {
                return 0;
            } else {
                if (used < 1024) {
                    used = 1024;
                }

                if (MemoryInfo.getMemInfo()[1] != 0) {
                    released = used * 100 / MemoryInfo.getMemInfo()[1];
                } else {
                    return 0;
                }
            }
        }
        return released;
    }

    /**
     * Slides the docked side's panel in by 100 px over 600 ms; used by showAlertState and
     * showResult.
     */
    private AnimatorSet createHideAnimator() {
        AnimatorSet animators = createSlideIn(onLeftSide ? leftPanel : rightPanel,
                onLeftSide ? 100 : -100, animationDurationMs);
        animators.addListener(new FloatWindowDelayListener(this));
        return animators;
    }

    /**
     * && binds tighter than ||: the prompt is due on the first show, or when a first-show date is
     * stored, prompting is enabled and at least a day (86400000 ms) has passed since that date.
     */
    public boolean shouldShowPrompt() {
        return QuickHelperPrefs.isFirstShowFloatWindow(this) ||
                QuickHelperPrefs.getFirstShowFloatWindowDate(this) > 0L && QuickHelperPrefs.isPromptEnabled(this) &&
                        System.currentTimeMillis() - QuickHelperPrefs.getFirstShowFloatWindowDate(this) >= 86400000L;
    }

    /**
     * Stores stats.count as the last check time that isRecentlyChecked reads.
     */
    @Override
    public void onStats(ScanStats stats) {
        QuickHelperPrefs.setLastCheckTime(this, stats.count);
    }

    // Accessors of the window's state for its listeners, receivers and service connection.

    public static Handler getHandler(QuickHeplerFloatWindow w) { return w.handler; }
    public static boolean isOnlyHome(QuickHeplerFloatWindow w) { return w.onlyHome; }
    /**
     * keepShown and isBusy are changed from outside through these setters; their fields describe
     * the effects.
     */
    public static void setKeepShown(QuickHeplerFloatWindow w, boolean value) { w.keepShown = value; }
    public static void setBusy(QuickHeplerFloatWindow w, boolean value) { w.isBusy = value; }
    public static void setAlertMode(QuickHeplerFloatWindow w, boolean value) { w.isAlertMode = value; }
    public static ImageView getIconView(QuickHeplerFloatWindow w) { return w.iconView; }
    public static Messenger getClientMessenger(QuickHeplerFloatWindow w) { return w.localMessenger; }
    public static Messenger getServiceMessenger(QuickHeplerFloatWindow w) { return w.remoteMessenger; }
    public static void setServiceMessenger(QuickHeplerFloatWindow w, Messenger m) { w.remoteMessenger = m; }
    /** Where the last touch went down, for the animation service (message 44). */
    public static float getServiceArg1(QuickHeplerFloatWindow w) { return w.touchDownX; }
    public static float getServiceArg2(QuickHeplerFloatWindow w) { return w.touchDownY; }
    /**
     * The same 5000 ms as the refresh loop.
     */
    public static long getCheckInterval() { return checkIntervalMs; }
    /** Delay before the hidden panel shows again (message 13). */
    public static long getPanelHideDelay() { return shortDelayMs; }
    /** Delay of the reset (message 11) after a shown result. */
    public static long getResultDelay() { return messageDelayMs; }
    /** Delay of the idle reset (message 11) otherwise. */
    public static long getDefaultDelay() { return autoHideDelayMs; }
    public static boolean isAtLeftEdge(QuickHeplerFloatWindow w) { return w.onLeftSide; }
    public static WindowManager.LayoutParams getLayoutParams(QuickHeplerFloatWindow w) { return w.layoutParams; }
    public static View getLeftEdgeView(QuickHeplerFloatWindow w) { return w.leftPanel; }
    public static View getRightEdgeView(QuickHeplerFloatWindow w) { return w.rightPanel; }
    /**
     * Returns the screen width, which message 10 uses as x for the right edge.
     */
    public static int getRightEdgeX(QuickHeplerFloatWindow w) { return w.screenWidth; }
    public static View getPanelView(QuickHeplerFloatWindow w) { return w.panelView; }
    public static int getStateType(QuickHeplerFloatWindow w) { return w.stateType; }
    /** The panel stays hidden while the prompt is due. */
    public static boolean shouldHidePanel(QuickHeplerFloatWindow w) { return w.shouldPrompt; }
    public static boolean hasResult(QuickHeplerFloatWindow w) { return w.hasResult; }
    public static void setHasResult(QuickHeplerFloatWindow w, boolean value) { w.hasResult = value; }
    /** The panel slid out: the ball shows again before it docks to its edge. */
    public static void onHideAnimationFinished(QuickHeplerFloatWindow w) { w.rootLayout.setVisibility(View.VISIBLE); }
}
