package com.daldato.optimizer.module.antispam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.R;

import java.util.Locale;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.AntiSpamHelpClickListener;
import ellanix.AntiSpamSettings;
import ellanix.AntiSpamStartClickListener;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.SpamSmsListFragment;
import ellanix.StrangerLogsFragment;

/**
 * The anti-spam home: blocked and stranger calls (tab 0) and spam SMS (tab 1).
 * Extras: "tab" (0 or 1), "extra.from".
 */
public class AntiSpamActivity extends BaseActivity implements ActionCallback
{
    private static final String TAG_CALLS = "calls";
    private static final String TAG_SMS = "sms";

    private View banner;
    private View callsTab;
    private View smsTab;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anti_spam_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.anti_spam_title, this);
        banner = findViewById(R.id.banner);
        findViewById(R.id.button).setOnClickListener(new AntiSpamStartClickListener(this));
        findViewById(R.id.more).setOnClickListener(new AntiSpamHelpClickListener(this));
        findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(new Intent(AntiSpamActivity.this, AntiSpamSettingsActivity.class));
            }
        });
        callsTab = findViewById(R.id.anti_spam_tab_calls);
        smsTab = findViewById(R.id.anti_spam_tab_sms);
        callsTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTab(0);
            }
        });
        smsTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTab(1);
            }
        });
        if (savedInstanceState == null)
        {
            showTab(IntentExtrasReader.getIntExtra(getIntent(), "tab", 0));
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(IntentExtrasReader.getIntExtra(intent, "tab", 0));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        banner.setVisibility(AntiSpamSettings.getInstance(this).isEnabled() ? View.GONE : View.VISIBLE);
    }

    /** Shows the calls list (0) or the spam SMS list (1). */
    private void showTab(int tab)
    {
        String tag = tab == 1 ? TAG_SMS : TAG_CALLS;
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null)
        {
            fragment = tab == 1 ? new SpamSmsListFragment() : new StrangerLogsFragment();
        }
        manager.beginTransaction().replace(R.id.container, fragment, tag).commitAllowingStateLoss();
        callsTab.setSelected(tab != 1);
        smsTab.setSelected(tab == 1);
    }

    /** The "turn on" button of the protection-off banner. */
    public static void handleStartClick(AntiSpamActivity activity)
    {
        AntiSpamSettings.getInstance(activity).setEnabled(true);
        activity.banner.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.anti_spam_enabled, Toast.LENGTH_SHORT).show();
    }

    /** The page URL with the app version and language the FAQ pages are picked by. */
    public static String buildUrl(AntiSpamActivity activity, String url)
    {
        int versionCode = 0;
        try
        {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        }
        catch (Exception e)
        {
            // keep 0
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        sb.append("vc=").append(versionCode);
        sb.append("&lang=").append(Locale.getDefault().toString());
        return sb.toString();
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
