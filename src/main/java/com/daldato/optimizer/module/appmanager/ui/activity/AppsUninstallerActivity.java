package com.daldato.optimizer.module.appmanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;

import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.AppManageFragment;
import ellanix.AppsUninstallerFragment;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;

/**
 * The app uninstaller: user apps to uninstall (tab 0) and my apps to manage or share (tab 1).
 * The title bar's button is the uninstaller's quick (accessibility) uninstall, which the
 * uninstall fragment shows or hides. Extras: "tab", "extra.from".
 */
public class AppsUninstallerActivity extends BaseActivity implements ActionCallback
{
    private static final String[] TAGS = { "uninstall", "manage" };

    private ImageButton uninstallButton;
    private final View[] tabViews = new View[2];
    private final View[] tabMarks = new View[2];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_uninstaller_activity);
        uninstallButton = ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.apps_uninstaller_title, this);
        uninstallButton.setImageResource(R.drawable.apps_uninstaller_quick_icon);
        uninstallButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAGS[0]);
                if (fragment instanceof AppsUninstallerFragment)
                {
                    ((AppsUninstallerFragment) fragment).onClick(v);
                }
            }
        });
        tabViews[0] = findViewById(R.id.apps_uninstaller_tab_uninstall);
        tabViews[1] = findViewById(R.id.apps_uninstaller_tab_manage);
        tabMarks[0] = findViewById(R.id.apps_uninstaller_mark_uninstall);
        tabMarks[1] = findViewById(R.id.apps_uninstaller_mark_manage);
        for (int i = 0; i < tabViews.length; i++)
        {
            final int tab = i;
            tabViews[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showTab(tab);
                }
            });
        }
        if (savedInstanceState == null)
        {
            showTab(IntentExtrasReader.getIntExtra(getIntent(), "tab", 0));
        }
        else
        {
            int tab = getSupportFragmentManager().findFragmentById(R.id.container) instanceof AppManageFragment ? 1 : 0;
            for (int i = 0; i < tabViews.length; i++)
            {
                tabViews[i].setSelected(i == tab);
            }
            uninstallButton.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(IntentExtrasReader.getIntExtra(intent, "tab", 0));
    }

    private void showTab(int tab)
    {
        if (tab != 1)
        {
            tab = 0;
        }
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAGS[tab]);
        if (fragment == null)
        {
            fragment = tab == 1 ? new AppManageFragment() : new AppsUninstallerFragment();
        }
        manager.beginTransaction().replace(R.id.container, fragment, TAGS[tab]).commitAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++)
        {
            tabViews[i].setSelected(i == tab);
        }
        uninstallButton.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        setTabNewMark(tab, false);
    }

    /** The quick uninstall button of the title bar. */
    public ImageButton getUninstallButton()
    {
        return uninstallButton;
    }

    /** Shows or hides the "new" mark of a tab. */
    public void setTabNewMark(int tab, boolean show)
    {
        if (tab >= 0 && tab < tabMarks.length)
        {
            tabMarks[tab].setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
