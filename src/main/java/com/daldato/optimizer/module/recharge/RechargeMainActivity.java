/*
 * Opens the wallet guide, reports which entry point launched the activity based on the
 * "extra.data" extra, and finishes at once without showing its own screen.
 */
package com.daldato.optimizer.module.recharge;

import android.os.Bundle;

import ellanix.BaseActivity;
import ellanix.BaiduWalletLauncher;
import ellanix.IntentExtrasReader;
import ellanix.RechargeStats;
import ellanix.StatsReporter;

public class RechargeMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaiduWalletLauncher.openWalletGuide(this);

        String from = IntentExtrasReader.getStringExtra(getIntent(), "extra.data");
        // Any other or missing value reports nothing.
        if ("flag_from_toolbox".equals(from)) {
            RechargeStats.reportTopBannerClicked(this);
        } else if ("flag_from_notifi".equals(from)) {
            RechargeStats.reportNotificationClicked(this);
            StatsReporter.getInstance(this).reportClick(2);
        }

        finish();
        super.onCreate(savedInstanceState);
    }

}
