/*
 * About screen that shows the app's version and a set of contact rows. onCreate binds the rows and
 * registers this activity as their click listener. onClick then either copies the feedback address
 * or opens a link through openUrl, which picks an app able to view it. Some clicks also report a
 * statistics event, and the title bar's callback closes the screen.
 */
package com.daldato.optimizer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.module.mms.ui.MessageUtils;

import ellanix.ActionCallback;
import ellanix.ActionBarUtils;
import ellanix.BaseActivity;
import ellanix.IntentUtil;
import ellanix.PackageManagerProvider;
import ellanix.StatsReporter;
import ellanix.ToastUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener, ActionCallback {
    private TextView versionText;
    private View weiboView, feedView, feedView2, tiebaView, qgroupView,
            qgroupView2;

    /**
     * Shared by the forum row and both group rows, which log the same misc_ofc event with a count
     * of 1.
     */
    private void recordOfcClick() {
        StatsReporter.getInstance(this).reportEvent("misc", "misc_ofc", Integer.valueOf(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        ActionBarUtils.initTitleBar(AboutActivity.this, R.id.titlebar, R.string.common_actionbar_ntitle_about, this);
        versionText = (TextView) findViewById(R.id.version_text);
        weiboView = findViewById(R.id.weibo_container);
        feedView2 = findViewById(R.id.feedback_container2);
        feedView = findViewById(R.id.feedback_container);
        qgroupView = findViewById(R.id.qgroup_container);
        qgroupView2 = findViewById(R.id.qgroup_container2);
        tiebaView = findViewById(R.id.tieba_container);
        // Stays null if the package manager is unavailable or the lookup throws, so the version
        // line is then blanked rather than filled from a missing name.
        String versionName = null;
        try {
            PackageManager PackageManager = PackageManagerProvider.getPackageManager(this);
            if (PackageManager != null) {
                versionName = PackageManager.getPackageInfo(this.getPackageName(), 0).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(versionName)) {
            versionText.setText("");
        } else {
            versionText.setText(getString(R.string.settings_about_version, versionName));
        }

        weiboView.setOnClickListener(this);
        feedView.setOnClickListener(this);
        feedView2.setOnClickListener(this);
        tiebaView.setOnClickListener(this);
        qgroupView.setOnClickListener(this);
        qgroupView2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by reference, so only the views bound in onCreate react and any other
        // view is ignored; the two feedback rows behave the same, as do the two group rows.
        if (view == weiboView) {
            openUrl("http://weibo.example/product");
            StatsReporter.getInstance(this).reportEvent("misc", "misc_is", Integer.valueOf(1));
        } else if (view == feedView || view == feedView2) {
            MessageUtils.copyToClipboard(AboutActivity.this, getString(R.string.settings_about_feedback_addr));
            ToastUtil.showToast(AboutActivity.this, R.string.settings_about_feedback_copied, Toast.LENGTH_SHORT);
        } else if (view == tiebaView) {
            openUrl("http://forum.example/f?kw=product");
            recordOfcClick();
        } else if (view == qgroupView || view == qgroupView2) {
            openUrl("http://group.example/join");
            recordOfcClick();
        }
    }

    // Opens the url, preferring the Baidu search box app when it can handle it.
    private void openUrl(String url) {
        // If no app can view the url, an error toast is shown instead. Otherwise the intent is
        // narrowed to one fixed package, and that restriction is cleared again when the package
        // has no matching activity, so the system may choose any handler.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!IntentUtil
                .isIntentAvailable(AboutActivity.this, intent)) {
            ToastUtil.showToast(AboutActivity.this, R.string.common_request_error, Toast.LENGTH_SHORT);
        } else {
            intent.setPackage("com.baidu.searchbox");
            if (!IntentUtil
                    .isIntentAvailable(AboutActivity.this, intent)) {
                intent.setPackage(null);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(intent);
        }
    }

    /**
     * Invoked through the callback handed to initTitleBar in onCreate; it only closes the
     * activity.
     */
    @Override
    public void onFinish() {
        finish();
    }
}
