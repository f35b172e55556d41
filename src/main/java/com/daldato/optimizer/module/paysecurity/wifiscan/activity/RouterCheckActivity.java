package com.daldato.optimizer.module.paysecurity.wifiscan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.RouterCheckCallback;
import ellanix.RouterCheckTask;
import ellanix.RouterChecker;

/**
 * Wi-Fi router check: checks whether the connected router is safe (not hijacked) and shows the
 * progress and the result. Handler messages: 1 finished, 7 progress step, 8 progress with a
 * step result.
 */
public class RouterCheckActivity extends BaseActivity implements ActionCallback
{
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case 1:
                    onCheckFinished();
                    break;
                case 7:
                    progressBar.setProgress(msg.arg1);
                    break;
                case 8:
                    progressBar.setProgress(msg.arg1);
                    if (Boolean.FALSE.equals(msg.obj))
                    {
                        riskFound = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private RouterChecker routerChecker;
    private RouterCheckCallback checkCallback;
    private volatile boolean checking;
    private volatile boolean vpnConnected;
    private volatile boolean blockedRouter;
    private boolean riskFound;
    private TextView statusView;
    private ProgressBar progressBar;
    private Button checkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_check_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.router_check_title, this);
        statusView = (TextView) findViewById(R.id.summary);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        checkButton = (Button) findViewById(R.id.button);
        checkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startCheck();
            }
        });
        routerChecker = new RouterChecker(getApplicationContext());
        checkCallback = new RouterCheckCallback(this);
        startCheck();
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startCheck()
    {
        if (checking)
        {
            return;
        }
        riskFound = false;
        blockedRouter = false;
        progressBar.setProgress(0);
        statusView.setText(R.string.router_check_checking);
        checkButton.setEnabled(false);
        new Thread(new RouterCheckTask(this), "RouterCheck").start();
    }

    private void onCheckFinished()
    {
        checkButton.setEnabled(true);
        progressBar.setProgress(progressBar.getMax());
        if (blockedRouter)
        {
            statusView.setText(R.string.router_check_blocked);
        }
        else if (riskFound)
        {
            statusView.setText(R.string.router_check_risk);
        }
        else if (vpnConnected)
        {
            statusView.setText(R.string.router_check_safe_vpn);
        }
        else
        {
            statusView.setText(R.string.router_check_safe);
        }
    }

    /** The checker's verdict; shown when the check finishes. */
    public static void handleCheckResult(RouterCheckActivity activity, boolean isBlockedRouter)
    {
        activity.blockedRouter = isBlockedRouter;
    }

    public static Handler getHandler(RouterCheckActivity activity)
    {
        return activity.handler;
    }

    public static void setChecking(RouterCheckActivity activity, boolean checking)
    {
        activity.checking = checking;
    }

    public static void setVpnConnected(RouterCheckActivity activity, boolean connected)
    {
        activity.vpnConnected = connected;
    }

    public static RouterChecker getRouterChecker(RouterCheckActivity activity)
    {
        return activity.routerChecker;
    }

    public static RouterCheckCallback getCheckCallback(RouterCheckActivity activity)
    {
        return activity.checkCallback;
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
