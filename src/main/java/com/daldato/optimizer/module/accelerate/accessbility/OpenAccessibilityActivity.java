package com.daldato.optimizer.module.accelerate.accessbility;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.accelerate.PhoneAccActivity;
import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

import ellanix.AccessibilityConnectReceiver;
import ellanix.AccessibilitySettings;
import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.IntentUtils;
import ellanix.OpenAccessibilityClickListener;
import ellanix.OpenAccessibilityRunnable;

public class OpenAccessibilityActivity extends BaseActivity {
    private boolean connected = false;
    private WindowManager windowManager;
    private View overlayView;
    private boolean openMainPage = false;
    private AccessibilityConnectReceiver connectionReceiver;
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openMainPage = IntentUtils.getBooleanExtra(getIntent(), "extra.is_open_main_page", false);
        fromSource = IntentUtils.getIntExtra(getIntent(), "extra.from", -1);
        int accessibilityState = DXAccessibilityService.getAccessibilityState(
                getApplicationContext());
        // not connected yet, or the guard process is missing: ask the user to enable the service
        if (0 == accessibilityState || 2 == accessibilityState) {
            // Registered before settings opens, so a connect broadcast sent while settings is on
            // screen is still received. It is unregistered in onDestroy.
            connectionReceiver = new AccessibilityConnectReceiver(this);
            IntentFilter showIntent = new IntentFilter("action.acc.accessibility.service.connect");
            BroadcastHelper.registerInternalReceiver(this, connectionReceiver ,showIntent);
            boolean startSucc = DXAccessibilityService.openAccessibilitySettings(this);
            // On failure, unconnected is broadcast but the activity stays open with the overlay.
            if (!startSucc) {
                sendConnectionBroadcast(false);
            }
            showOverlay(getApplicationContext());
        } else if (1 == accessibilityState) {
            setConnected(true);
            sendConnectionBroadcast(true);
            openNextPage();
            finish();
        } else {
            setConnected(false);
            sendConnectionBroadcast(false);
            openNextPage();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If onNewIntent already marked the flow connected, it also finished it, so nothing more
        // happens here.
        if (101 == requestCode) {
            dismissOverlay();
            if (!connected) {
                sendConnectionBroadcast(false);
                openNextPage();
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents without "srvconn" set to true are ignored, and the activity keeps waiting.
        if(IntentUtils.getBooleanExtra(intent, "srvconn", false)){
            setConnected(true);
            sendConnectionBroadcast(true);
            openNextPage();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(this.connectionReceiver != null){
            this.unregisterReceiver(this.connectionReceiver);
            this.connectionReceiver = null;
        }
    }

    private void setConnected(boolean connected) {
        // Kept on the instance for openNextPage and also stored through AccessibilitySettings.
        this.connected = connected;
        AccessibilitySettings.setAccessibilityConnected(getApplicationContext(), connected);
    }

    private void sendConnectionBroadcast(boolean isConnected) {
        Intent intent = new Intent();
        // Echoes the caller's source so listeners can tell where the flow started, or -1 when none
        // was given.
        intent.putExtra("extra.from", fromSource);
        if (isConnected) {
            AccessibilitySettings.onAccessibilityConnected(this);
            intent.setAction("action.acc.accessibility.connected");
        } else {
            intent.setAction("action.acc.accessibility.unconnected");
        }
        BroadcastHelper.sendInternalBroadcast(this, intent);
    }

    private void openNextPage() {
        // Nothing opens unless extra.is_open_main_page was true. NEW_TASK is added because this
        // activity finishes immediately after.
        if (openMainPage) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (connected) {
                intent.setClass(this, SuperAccMainActivity.class);
                intent.putExtra("extra.superacc_open", connected);
            } else {
                intent.setClass(this, PhoneAccActivity.class);
            }
            startActivitySafely(intent);
        }
    }

    private void showOverlay(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // A system alert window draws above the settings screen opened just before. Adding it
        // requires the overlay permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = 1;
        params.flags = 2228360;
        params.gravity = Gravity.BOTTOM;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // In portrait, a full-width strip is docked at the bottom. Otherwise the strip is docked
        // at the left.
        if (height > width) {
            params.width = width;
            params.height = (int)context.getResources().getDimension(R.dimen.acc_open_overlay_size);
            params.gravity = Gravity.BOTTOM;
        } else {
            params.width = (int)context.getResources().getDimension(R.dimen.acc_open_overlay_size);
            params.height = height;
            params.gravity = Gravity.LEFT;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        overlayView = inflater.inflate(R.layout.acc_open_overlay, null);
        overlayView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        windowManager.addView(overlayView, params);
        overlayView.findViewById(R.id.acc_open_overlay_close).setOnClickListener(new OpenAccessibilityClickListener(this));
        // The runnable is not cancelled by dismissOverlay, so it still runs 5000 ms later.
        new Handler().postDelayed(new OpenAccessibilityRunnable(this), 5000);
    }

    public void dismissOverlay() {
        // After the first call the manager is null, so repeat calls only clear fields.
        if (windowManager != null) {
            windowManager.removeView(overlayView);
        }
        overlayView = null;
        windowManager = null;
    }
}
