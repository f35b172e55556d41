package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.IntentUtil;
import ellanix.NetflowStatReporter;
import ellanix.ToastUtil;

/**
 * Contact screen: tapping the website or hotline logs a statistic tagged with the shop type and
 * then opens a browser or dialer.
 */
public class NetFlowShopCustomerServiceActivity extends BaseActivity implements View.OnClickListener, ActionCallback {
    private TextView hotlineView;
    private TextView websiteView;
    private String netflowShopType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oem_activity_contact_us);
        initViews();
        initData();
    }

    private void initViews() {
        ActionBarUtils.setTitleBar(this, R.id.netflow_shop_customer_service_titlebar, R.string.netflow_shop_service_help,
                this);
        hotlineView = (TextView)findViewById(R.id.netflow_shop_hot_line);
        websiteView = (TextView)findViewById(R.id.netflow_shop_website);

        hotlineView.setOnClickListener(this);
        websiteView.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        netflowShopType = IntentExtrasReader.getStringExtra(intent, "netflow_shop_type");
    }

    @Override
    public void onClick(View view) {
        if (view == websiteView) {
            // The statistic is recorded before the launch, so it is counted even when no app can
            // handle the intent.
            NetflowStatReporter.recordSmsStat(this, netflowShopType, "nfs_cswc");
            openUrl("http://www.flowshop.example");
        } else if (view == hotlineView) {
            NetflowStatReporter.recordSmsStat(this, netflowShopType, "nfs_cspc");
            dialPhone("4001234567");

        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The first check covers any handler. If there is none, only a toast is shown and nothing
        // is started.
        if (!IntentUtil.canHandle(this, intent)) {
            ToastUtil.show(this, R.string.no_browser_found, Toast.LENGTH_SHORT);
        } else {
            // Prefer the Baidu search box when it can handle the intent
            intent.setPackage("com.baidu.searchbox");
            if (!IntentUtil.canHandle(this, intent)) {
                // Clearing the package restores the normal app chooser when the preferred package
                // cannot handle the intent.
                intent.setPackage(null);
            }
            // NEW_TASK is added for both the preferred app and the fallback.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(intent);
        }
    }

    private void dialPhone(String phoneNum) {
        Uri uri = Uri.parse("tel:" + phoneNum);
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        if (!IntentUtil.canHandle(this, intent)) {
            ToastUtil.show(this, R.string.no_phone_found, Toast.LENGTH_SHORT);
        } else {
            // Prefer the Baidu search box when it can handle the intent
            intent.setPackage("com.baidu.searchbox");
            if (!IntentUtil.canHandle(this, intent)) {
                intent.setPackage(null);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(intent);
        }
    }

}
