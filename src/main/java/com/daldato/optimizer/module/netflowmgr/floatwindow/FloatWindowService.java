package com.daldato.optimizer.module.netflowmgr.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import ellanix.AntiCostUtils;
import ellanix.BroadcastHelper;
import ellanix.ConfigHolder;
import ellanix.ConnectivityReceiver;
import ellanix.FloatWindowReceiver;
import ellanix.FloatWindowSettings;
import ellanix.MobileDataManagerClient;

/**
 * Shows the mobile data used as a small floating window over other apps. It is started and
 * stopped by NetflowHelper.updateFloatWindow. Unless pinned, the window can be dragged.
 * Handler messages: 1 refreshes the text, 4 moves the window back to its last position.
 */
public class FloatWindowService extends Service implements View.OnTouchListener {
    private static boolean sEnabled;
    private static boolean sShowOffHome = true;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private FrameLayout mPanel;
    private TextView mView;
    private FloatWindowSettings mSettings;
    private FloatWindowReceiver mWindowReceiver;
    private ConnectivityReceiver mConnectivityReceiver;
    /** 1 while the window is added to the window manager, else 0. */
    private int mMode;
    private boolean mAtHome;
    private boolean mPinned;
    private boolean mInteracting;
    private int mLastX;
    private int mLastY;
    private float mTouchX;
    private float mTouchY;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refresh();
            } else if (msg.what == 4) {
                updatePosition(FloatWindowService.this, mLastX, mLastY);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sEnabled = true;
        mSettings = FloatWindowSettings.getInstance(this);
        sShowOffHome = !mSettings.isOnlyOnHome();
        mPinned = mSettings.isFloatWindowPinned();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mView = new TextView(this);
        mView.setTextColor(Color.WHITE);
        mView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mView.setPadding(padding, padding, padding, padding);
        mPanel = new FrameLayout(this);
        mPanel.setBackgroundColor(0xCC000000);
        mPanel.addView(mView);
        mPanel.setOnTouchListener(this);
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.LEFT;

        IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.NETFLOW_WINDOW_CHANGED");
        filter.addAction("com.daldato.optimizer.action.ENTER_HOME");
        filter.addAction("com.daldato.optimizer.action.EXIT_HOME");
        filter.addAction("com.daldato.optimizer.action.ACTION_REMOVE_FLOAT_ONLY_HOME");
        mWindowReceiver = new FloatWindowReceiver(this);
        BroadcastHelper.registerReceiver(this, mWindowReceiver, filter);
        mConnectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(mConnectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        refresh();
        showFloatWindow(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mWindowReceiver);
        unregisterReceiver(mConnectivityReceiver);
        mHandler.removeCallbacksAndMessages(null);
        hideFloatWindow(this);
        sEnabled = false;
        super.onDestroy();
    }

    /** Shows today's mobile data use of the SIM in use (the first SIM when none is). */
    private void refresh() {
        int slot = ConfigHolder.getInstance().getNetworkType();
        List<?> records = MobileDataManagerClient.getInstance(this).getFlowRecords(ConfigHolder.isUsableType(slot) ? slot : 0);
        mView.setText(AntiCostUtils.formatFlow(records != null ? (Long) records.get(0) : 0L));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mPinned) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInteracting = true;
                mTouchX = event.getRawX() - mParams.x;
                mTouchY = event.getRawY() - mParams.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                updatePosition(this, (int) (event.getRawX() - mTouchX), (int) (event.getRawY() - mTouchY));
                return true;
            default:
                mInteracting = false;
                return true;
        }
    }

    public static View getPanel(FloatWindowService s) {
        return s.mPanel;
    }

    public static TextView getView(FloatWindowService s) {
        return s.mView;
    }

    public static FloatWindowSettings getSettings(FloatWindowService s) {
        return s.mSettings;
    }

    public static Handler getHandler(FloatWindowService s) {
        return s.mHandler;
    }

    public static int getMode(FloatWindowService s) {
        return s.mMode;
    }

    public static int getLastX(FloatWindowService s) {
        return s.mLastX;
    }

    public static int getLastY(FloatWindowService s) {
        return s.mLastY;
    }

    public static boolean isInteracting(FloatWindowService s) {
        return s.mInteracting;
    }

    /** True while the service runs. */
    public static boolean isEnabled() {
        return sEnabled;
    }

    /** Whether the window may show away from the home screen. */
    public static void applyOnlyOnHome(boolean showOffHome) {
        sShowOffHome = showOffHome;
    }

    /** A pinned window ignores drags. */
    public static void applyPinnedState(FloatWindowService s, boolean pinned) {
        s.mPinned = pinned;
    }

    public static void setHomeState(FloatWindowService s, boolean atHome) {
        s.mAtHome = atHome;
        if (atHome) {
            sShowOffHome = !s.mSettings.isOnlyOnHome();
        }
    }

    public static void showFloatWindow(FloatWindowService s) {
        if (s.mMode == 0 && (sShowOffHome || s.mAtHome)) {
            s.mWindowManager.addView(s.mPanel, s.mParams);
            s.mMode = 1;
        }
    }

    public static void hideFloatWindow(FloatWindowService s) {
        if (s.mMode == 1) {
            s.mWindowManager.removeView(s.mPanel);
            s.mMode = 0;
        }
    }

    public static void updatePosition(FloatWindowService s, int x, int y) {
        s.mLastX = x;
        s.mLastY = y;
        s.mParams.x = x;
        s.mParams.y = y;
        if (s.mMode == 1) {
            s.mWindowManager.updateViewLayout(s.mPanel, s.mParams);
        }
    }
}
