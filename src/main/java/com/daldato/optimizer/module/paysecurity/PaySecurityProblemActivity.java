/*
 * Hosts one of four pay-security problem lists as a fragment chosen by a tab name. onCreate takes
 * the tab from the "tab" extra, defaulting to "problem_list", tints the title bar red and shows
 * that tab; showTab swaps the fragment and the title. Back from another tab returns to the
 * starting tab. Back from the starting tab or the problem list closes the screen, first reopening
 * the main pay-security screen if the launch came from a notification. onResume shows a toast with
 * a count from the intent once.
 */
package com.daldato.optimizer.module.paysecurity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.BaseActivity2;
import ellanix.PaySecurityDangerListFragment;
import ellanix.PaySecurityFakeListFragment;
import ellanix.PaySecurityProblemListFragment;
import ellanix.PaySecuritySdkResultListFragment;
import ellanix.ActionBarUtils;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;
import ellanix.ToastUtil;
import ellanix.ViewUtils;

/**
 * 支付安全存在问题的内容界面。
 */
public class PaySecurityProblemActivity extends BaseActivity2 {
    /**
     * Tab requested by the intent; back navigation returns to it.
     */
    private String tabName;
    /**
     * Set only when showTab finds a fragment for the name.
     */
    private String currentTab = null;
    private boolean fromNotification = false;
    /**
     * Keeps the toast to one showing per instance, although onResume runs on every return to the
     * screen.
     */
    private boolean toastPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        tabName = IntentExtrasReader.getStringExtra(intent, "tab");
        if (tabName == null) {
            tabName = "problem_list";
        }

        fromNotification = IntentExtrasReader.getBooleanExtra(intent, "extra.from_notification", false);
        if (fromNotification) {
            StatsReporter.getInstance(this).reportPosition(2);
        }

        View titleBar = findViewById(R.id.title_bar);
        ViewUtils.setBackground(titleBar, new ColorDrawable(getResources().getColor(R.color.red)));

        showTab(tabName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        int validNum = IntentExtrasReader.getIntExtra(getIntent(),
                "problem_activity_show_toast", 0);

        // A count of 0 or a missing extra shows nothing; a count of 3 is formatted into the
        // summary string.
        if (toastPending && validNum != 0) {
            ToastUtil.show(this, getString(R.string.ps_problem_handle_summary, validNum), Toast.LENGTH_SHORT);
            toastPending = false;
        }
    }

    @Override
    protected String getTabTitle() {
        return tabName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_problem_main;
    }

    @Override
    public void onNavigateBack() {
        // For example, opened on "danger_list" and now on "fake_list", back shows the danger list
        // again; on "danger_list" or "problem_list", back closes.
        if (currentTab.equals(tabName) || "problem_list".equals(currentTab)) {
            if (fromNotification) {
                Intent intent = new Intent();
                intent.setClass(this, PaySecurityActivity.class);
                // CLEAR_TOP removes the activities above an existing instance in the task instead
                // of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            finish();
        } else {
            showTab(tabName);
        }
    }

    /**
     * An empty or unknown name changes nothing and leaves currentTab as it was;
     * "sdk_scan_result_list" reuses the danger title.
     */
    public void showTab(String tabName) {
        if (!TextUtils.isEmpty(tabName)) {
            Class<?> fragmentClass = null;

            if ("problem_list".equals(tabName)) {
                fragmentClass = PaySecurityProblemListFragment.class;
                ActionBarUtils.setupTitleBar(this, R.id.title_bar, R.string.ps_problem_title, this);
            } else if ("danger_list".equals(tabName)) {
                fragmentClass = PaySecurityDangerListFragment.class;
                ActionBarUtils.setupTitleBar(this, R.id.title_bar, getString(R.string.ps_problem_danger_title), this);
            } else if ("fake_list".equals(tabName)) {
                fragmentClass = PaySecurityFakeListFragment.class;
                ActionBarUtils.setupTitleBar(this, R.id.title_bar, getString(R.string.ps_problem_fake_title), this);
            } else if ("sdk_scan_result_list".equals(tabName)) {
                fragmentClass = PaySecuritySdkResultListFragment.class;
                ActionBarUtils.setupTitleBar(this, R.id.title_bar, getString(R.string.ps_problem_danger_title), this);
            }

            if (fragmentClass != null) {
                replaceFragment(R.id.container_replace_here, tabName, fragmentClass);
                currentTab = tabName;
            }
        }
    }
}
