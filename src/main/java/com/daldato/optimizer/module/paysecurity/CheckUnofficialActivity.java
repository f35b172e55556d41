package com.daldato.optimizer.module.paysecurity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ellanix.BaseActivity;
import ellanix.CheckUnofficialCallback;
import ellanix.CheckUnofficialListener;
import ellanix.CheckUnofficialRunnable;
import ellanix.CheckUnofficialTask;
import ellanix.FakeDetailCheckCallback;
import ellanix.LoadingDialog;
import ellanix.PackageActionHelper;
import ellanix.PackageEntry;
import ellanix.PaySecurityDataSource;
import ellanix.R;
import ellanix.RiskApp;
import ellanix.SafeUrlLookup;
import ellanix.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Before payment protection starts: checks the installed payment apps for unofficial (re-signed)
 * copies. None found: protection is switched on and the screen returns RESULT_OK. Found: they are
 * listed, and Uninstall removes them (detail pages open for those left).
 * Handler messages: 1 scan done, 2 scan listeners told, 4 show the result.
 */
public class CheckUnofficialActivity extends BaseActivity implements View.OnClickListener {

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    scanFinished = true;
                    if (animationEnded) {
                        updateProgress(CheckUnofficialActivity.this, 100);
                        sendEmptyMessageDelayed(4, 200);
                    }
                    break;
                case 2:
                    statusText.setText(R.string.check_unofficial_checked);
                    break;
                case 4:
                    showResult();
                    break;
                default:
                    break;
            }
        }
    };

    private final CheckUnofficialTask scanListener = new CheckUnofficialTask(this);
    private LoadingDialog loadingDialog;
    private List scanResult;
    private boolean scanFinished;
    private boolean animationEnded;
    private boolean uninstallStarted;
    private ProgressBar progressBar;
    private TextView statusText;
    private Button uninstallButton;
    private Button skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_unofficial_activity);
        progressBar = (ProgressBar) findViewById(R.id.check_unofficial_progress);
        statusText = (TextView) findViewById(R.id.check_unofficial_text);
        uninstallButton = (Button) findViewById(R.id.check_unofficial_uninstall);
        skipButton = (Button) findViewById(R.id.check_unofficial_skip);
        uninstallButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        PaySecurityDataSource.getInstance(this).addListener(scanListener);
        startCheck();
    }

    private void startCheck() {
        scanFinished = false;
        animationEnded = false;
        uninstallButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        statusText.setText(R.string.check_unofficial_checking);
        ValueAnimator animator = ValueAnimator.ofInt(0, 90);
        animator.setDuration(1500);
        animator.addUpdateListener(new CheckUnofficialCallback(this));
        animator.addListener(new CheckUnofficialListener(this));
        animator.start();
        TaskExecutor.getInstance().executeBkg(new CheckUnofficialRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the uninstall: check again what is left.
        if (uninstallStarted) {
            uninstallStarted = false;
            startCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PaySecurityDataSource.getInstance(this).removeListener(scanListener);
    }

    private void showResult() {
        if (scanResult == null || scanResult.isEmpty()) {
            SafeUrlLookup.setProtected(this, true);
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        StringBuilder names = new StringBuilder();
        for (Object o : scanResult) {
            String pkg = ((RiskApp) o).packageName;
            names.append('\n').append(ellanix.PackageHelper.getAppName(this, pkg));
        }
        statusText.setText(getString(R.string.check_unofficial_found, scanResult.size()) + names);
        uninstallButton.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == uninstallButton) {
            List<PackageEntry> logs = new ArrayList<PackageEntry>();
            for (Object o : scanResult) {
                PackageEntry entry = new PackageEntry();
                entry.isPackage = true;
                entry.packageName = ((RiskApp) o).packageName;
                logs.add(entry);
            }
            uninstallStarted = true;
            PackageActionHelper.run(this, getActionSource(this), PackageActionHelper.ACTION_UNINSTALL,
                    logs.get(0), true, new FakeDetailCheckCallback(this, logs.size(), scanResult, logs));
        } else {
            finish();
        }
    }

    /** Opens a page from this screen. */
    public void launch(Intent intent) {
        launchActivity(intent);
    }

    public static void handleUpdateFinished(CheckUnofficialActivity activity) {
        activity.handler.sendEmptyMessage(2);
    }

    public static LoadingDialog getLoadingDialog(CheckUnofficialActivity activity) {
        return activity.loadingDialog;
    }

    public static void setLoadingDialog(CheckUnofficialActivity activity, LoadingDialog dialog) {
        activity.loadingDialog = dialog;
    }

    public static void setScanResult(CheckUnofficialActivity activity, List result) {
        activity.scanResult = result;
    }

    public static Context getAppContext(CheckUnofficialActivity activity) {
        return activity.getApplicationContext();
    }

    public static Handler getHandler(CheckUnofficialActivity activity) {
        return activity.handler;
    }

    public static void updateProgress(CheckUnofficialActivity activity, int progress) {
        activity.progressBar.setProgress(progress);
    }

    /** The stat key of uninstalls started here. */
    public static String getActionSource(CheckUnofficialActivity activity) {
        return "cuun";
    }

    public static void setAnimationEnded(CheckUnofficialActivity activity, boolean ended) {
        activity.animationEnded = ended;
    }

    public static boolean isScanFinished(CheckUnofficialActivity activity) {
        return activity.scanFinished;
    }
}
