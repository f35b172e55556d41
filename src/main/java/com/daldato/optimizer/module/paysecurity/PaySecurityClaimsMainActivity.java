/*
 * Shows the claims screen with an amount panel that slides in and a summary panel that slides in
 * later. onCreate registers for a safe-URL data broadcast, sets the title and posts a refresh
 * runnable to the UI executor. loadData gathers the claim package list, the saved amount and the
 * amount from a scan task, then sends MSG_LOADING_FINISHED; handleMessage then starts the slide
 * and fills both panels. Helper objects built with this activity reach its private state through
 * the static methods at the end, for example refreshData runs loadData and updateSummary runs
 * showSummary.
 */
package com.daldato.optimizer.module.paysecurity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.SafeUrlCountReceiver;
import ellanix.ClaimsRefreshRunnable;
import ellanix.ClaimsAnimListener;
import ellanix.ClaimsAmountPanel;
import ellanix.ClaimsSummaryPanel;
import ellanix.SafeUrlStore;
import ellanix.ClaimsScanTask;
import ellanix.DataManager;
import ellanix.SizeFormatter;
import ellanix.PaySecuritySettings;
import ellanix.TaskExecutor;
import ellanix.DensityUtil;
import ellanix.BroadcastHelper;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付安全索赔主界面。
 */
public class PaySecurityClaimsMainActivity extends BaseActivity implements View.OnClickListener, ActionCallback, ActivityHook {
    private Context context;
    private DxTitleBar titleBar;
    private ClaimsAmountPanel chartView;
    private ClaimsSummaryPanel summaryView;
    private Animator exitAnimator;
    private Animator enterAnimator;
    private ClaimsScanTask scanTask;
    private String currentPackage;
    /**
     * Marked volatile so that a value written on one thread is seen on another; loadData,
     * setTotalSize and handleMessage all touch these.
     */
    private volatile long savedSize = 0;
    private volatile long totalSize = 0;
    /**
     * Refreshed only when the saved amount is 0 or less; otherwise it keeps its previous value,
     * which starts at 0.
     */
    private volatile int scanState;
    /**
     * Starts true; only setLoaded and isLoaded change and read it.
     */
    private boolean loaded = true;
    /**
     * Created with this activity; the delayed title message and the loading-finished message are
     * both sent through it.
     */
    private UiHandler handler = new UiHandler(this);

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver dataReceiver = new SafeUrlCountReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BroadcastHelper.registerInternalReceiver(this, dataReceiver,
                new IntentFilter("com.daldato.optimizer.action.SAFEURL_NOTIFY_DATA"));

        setContentView(R.layout.activity_ps_claim_compensate);

        initViews();
        showIntro();
    }

    private void initViews() {
        context = this;
        titleBar = (DxTitleBar) findViewById(R.id.title_bar);
        // Registered as the back callback; onFinish simply finishes the activity.
        titleBar.setOnBackListener((ActionCallback) this);
        chartView = new ClaimsAmountPanel(this);
        summaryView = new ClaimsSummaryPanel(this);
        // Shows zero until loading finishes and handleMessage sets the total.
        summaryView.setAmount(0L);

        // Enter slides the amount panel and exit slides the summary panel; both use the same slide
        // from the right edge.
        enterAnimator = createSlideAnimation(chartView.rootView);
        exitAnimator = createSlideAnimation(ClaimsSummaryPanel.getRootView(summaryView));
    }

    private void showIntro() {
        boolean isKuangVersion = IntentExtrasReader.getBooleanExtra(getIntent(),
                "is_kuang", false);

        // With "is_kuang" set, the claim title shows for 15 seconds, then MSG_KUANG_TITLE_CONSUME
        // switches to the other title.
        if (isKuangVersion) {
            titleBar.setTitleText(getString(R.string.claim_compensation));
            handler.sendEmptyMessageDelayed(MSG_KUANG_TITLE_CONSUME, MSG_KUANG_TITLE_CONSUME_DELAY);
        } else {
            titleBar.setTitleText(getString(R.string.claim_compensation_atonce));
        }

        TaskExecutor.getInstance().executeUi(new ClaimsRefreshRunnable(this));
    }

    private void loadData() {
        int walletState = SafeUrlStore.getWalletState(context);
        List packageList = getPackageList();

        // Wallet state 1 is reset and seeds the list with one fixed package. A non-empty claim
        // list below replaces both the list and the current package.
        if (walletState == 1) {
            SafeUrlStore.resetWalletState(context);
            currentPackage = "com.baidu.searchbox";
            summaryView.packageList = new ArrayList<String>();
            summaryView.packageList.add(currentPackage);
        }

        if (packageList != null && !packageList.isEmpty()) {
            summaryView.packageList = new ArrayList<String>(packageList);
            currentPackage = (String) packageList.get(0);
            scanTask = new ClaimsScanTask(context, currentPackage);
            // Adds to totalSize instead of assigning it, so repeated loads accumulate; for example
            // 300 plus a scan amount of 200 gives 500.
            totalSize += getExtraSize();
        }

        savedSize = getSavedSize();
        if (savedSize <= 0) {
            scanState = SizeFormatter.getScanState(context);
        }

        // The panels are updated only once this message reaches handleMessage.
        handler.sendEmptyMessage(MSG_LOADING_FINISHED);
    }

    /**
     * Moves the target along X from the full screen width to 0 over 400 ms at constant speed; on a
     * screen 1080 pixels wide it starts 1080 px to the right.
     */
    private Animator createSlideAnimation(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX",
                new float[] { DensityUtil.getDisplayMetrics(this).widthPixels, 0 }).setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new ClaimsAnimListener(this));

        return animator;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending title switch so it cannot reach the title bar after teardown.
        handler.removeMessages(MSG_KUANG_TITLE_CONSUME);

        unregisterReceiver(dataReceiver);

        enterAnimator.cancel();
        exitAnimator.cancel();

        super.onDestroy();
    }

    /**
     * Message codes are 2 and 3, and the title delay is 15000 ms.
     */
    private static final int MSG_KUANG_TITLE_CONSUME = 2;
    private static final int MSG_LOADING_FINISHED = MSG_KUANG_TITLE_CONSUME + 1;
    private static final int MSG_KUANG_TITLE_CONSUME_DELAY = 15 * 1000;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_KUANG_TITLE_CONSUME:
            titleBar.setTitleText(getString(R.string.claim_compensation_atonce));
            break;
        case MSG_LOADING_FINISHED:
            enterAnimator.start();
            chartView.rootView.setVisibility(View.VISIBLE);
            chartView.show(savedSize, scanState);
            summaryView.setAmount(totalSize);
            break;
        default:
            break;
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Prefers the amount stored in PaySecuritySettings. If that is 0 or less, it falls back to
     * DataManager and, when the fallback is positive, stores it so later calls skip the fallback.
     * For example, settings 0 and DataManager 120 writes 120 and returns 120.
     */
    private long getSavedSize() {
        long savedSize = PaySecuritySettings.getSavedAmount(this);

        if (savedSize <= 0) {
            savedSize = DataManager.getInstance(this).getSavedAmount();
            if (savedSize > 0) {
                PaySecuritySettings.setSavedAmount(this, savedSize);
            }
        }

        return savedSize;
    }

    /**
     * Returns 0 when loadData found no claim packages and so created no scan task.
     */
    private long getExtraSize() {
        return scanTask != null ? scanTask.getAmount(true) : 0;
    }

    private List getPackageList() {
        return SafeUrlStore.getClaimPackages(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the slide and reports "pncs" only while the panel is GONE, so repeated calls while it
     * is shown do neither; the panel is made visible in any case.
     */
    private void showSummary() {
        if (ClaimsSummaryPanel.getRootView(summaryView).getVisibility() == View.GONE) {
            exitAnimator.start();
            StatsReporter.getInstance(this).reportEvent("ps", "pncs", 1);
        }

        summaryView.setPanelVisibility(View.VISIBLE);
    }

    /**
     * Static setters return the value they assign.
     */
    public static long setTotalSize(PaySecurityClaimsMainActivity paySecurityClaimsMainActivity, long totalSize) {
        return paySecurityClaimsMainActivity.totalSize = totalSize;
    }

    public static Context getContext(PaySecurityClaimsMainActivity paySecurityClaimsMainActivity) {
        return paySecurityClaimsMainActivity.context;
    }

    public static boolean setLoaded(PaySecurityClaimsMainActivity paySecurityClaimsMainActivity, boolean loaded) {
        return paySecurityClaimsMainActivity.loaded = loaded;
    }

    public static long getTotalSize(PaySecurityClaimsMainActivity paySecurityClaimsMainActivity) {
        return paySecurityClaimsMainActivity.totalSize;
    }

    public static ClaimsSummaryPanel getSummaryView(PaySecurityClaimsMainActivity paySecurityClaimsMainActivity) {
        return paySecurityClaimsMainActivity.summaryView;
    }

    public static void refreshData(PaySecurityClaimsMainActivity paySecurityClaimsMainActivity) {
        paySecurityClaimsMainActivity.loadData();
    }

    public static boolean isLoaded(PaySecurityClaimsMainActivity paySecurityClaimsMainActivity) {
        return paySecurityClaimsMainActivity.loaded;
    }

    public static ClaimsAmountPanel getChartView(PaySecurityClaimsMainActivity paySecurityClaimsMainActivity) {
        return paySecurityClaimsMainActivity.chartView;
    }

    public static void updateSummary(PaySecurityClaimsMainActivity paySecurityClaimsMainActivity) {
        paySecurityClaimsMainActivity.showSummary();
    }

}
