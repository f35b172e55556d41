/*
 * Opens a web search page, either in an external app or in SafeSearchActivity, reports stats, then
 * finishes at once without showing its own screen.
 */
package com.daldato.optimizer.module.safesearch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.BaseActivity;
import ellanix.IntentUtil;
import ellanix.StatsReporter;
import ellanix.ToastUtil;

/**
 * 打开安心搜透明入口
 */
public class SafeSearchTransientActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uri = "http://m.baidu.com/s?from=YOUR_CHANNEL_ID&word=";
        Uri bdUri = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(bdUri);
        // When nothing can handle the view intent for this URL, only a toast is shown and no stats
        // are reported.
        if (!IntentUtil.isIntentAvailable(this, intent)) {
            ToastUtil.showToast(this, R.string.web_broswer_not_found, Toast.LENGTH_SHORT);
        } else {
            // prefer the Baidu search app, else fall back to the in-app search page
            intent.setPackage("com.baidu.searchbox");
            // When the package-restricted intent resolves, "ssb_scb" is reported as well as
            // "ssb_scc". Otherwise the intent is replaced by an explicit one carrying "from_sc",
            // which drops the URL and the new-task flag.
            if (IntentUtil.isIntentAvailable(this, intent)) {
                StatsReporter.getInstance(this).reportEvent("ssb",
                        "ssb_scb", 1);
            } else {
                intent = new Intent(this, SafeSearchActivity.class);

                intent.putExtra("from_sc", true);
            }
            StatsReporter.getInstance(this).reportEvent("ssb",
                    "ssb_scc", 1);

            startActivity(intent);
        }
        // Runs on every path, including the toast-only case.
        finish();
    }
}
