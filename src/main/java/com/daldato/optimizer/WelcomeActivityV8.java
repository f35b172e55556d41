package com.daldato.optimizer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import ellanix.AppRecommend;
import ellanix.BaseActivity;
import ellanix.HomeActivityPrefs;
import ellanix.WelcomeLoadTask;
import ellanix.WelcomeStatsTask;

/**
 * The welcome page of the first start. "Start" marks the wizard done and returns to the home
 * screen; back returns RESULT_OK, which closes the home screen too. When the server recommended an
 * app that is not installed (message 1001), it is offered with a checkbox; a checked one opens its
 * page on "Start".
 */
public class WelcomeActivityV8 extends BaseActivity
{
    private Context context;
    private AppRecommend recommend;
    private CheckBox recommendView;

    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1001 && !isFinishing())
            {
                showRecommend();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity_v8);
        context = getApplicationContext();
        recommendView = (CheckBox) findViewById(R.id.welcome_recommend);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                start();
            }
        });
        new Thread(new WelcomeLoadTask(this), "WelcomeLoad").start();
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void handleBackPress()
    {
        setResult(RESULT_OK);
        finish();
    }

    private void showRecommend()
    {
        if (recommend == null || TextUtils.isEmpty(recommend.name))
        {
            return;
        }
        recommendView.setText(getString(R.string.welcome_recommend, recommend.name));
        recommendView.setChecked(true);
        recommendView.setVisibility(View.VISIBLE);
    }

    private void start()
    {
        HomeActivityPrefs.saveWizardVersion(context);
        HomeActivityPrefs.setWelcomeWizardVersion(context, 1);
        new Thread(new WelcomeStatsTask(this), "WelcomeStats").start();
        if (recommend != null && recommendView.getVisibility() == View.VISIBLE && recommendView.isChecked()
                && !TextUtils.isEmpty(recommend.url))
        {
            launchActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(recommend.url)));
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    public static Context getContext(WelcomeActivityV8 activity)
    {
        return activity.context;
    }

    public static Handler getHandler(WelcomeActivityV8 activity)
    {
        return activity.handler;
    }

    public static AppRecommend getRecommend(WelcomeActivityV8 activity)
    {
        return activity.recommend;
    }

    public static void setRecommend(WelcomeActivityV8 activity, AppRecommend recommend)
    {
        activity.recommend = recommend;
    }
}
