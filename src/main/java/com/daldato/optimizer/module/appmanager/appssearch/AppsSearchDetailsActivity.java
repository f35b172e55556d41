package com.daldato.optimizer.module.appmanager.appssearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.daldato.optimizer.module.appmanager.appssearch.mode.AppsSearchConfigItem;

import ellanix.AppSearchDetailActivity;
import ellanix.CommonUtils;
import ellanix.ConfigUtils;
import ellanix.IntentUtils;

/**
 * Detail screen opened with an AppsSearchConfigItem passed in the intent.
 */
public class AppsSearchDetailsActivity extends AppSearchDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so configItem, pkgName and autoDownload are set before the base
		// class's onCreate runs.
		parseIntent();
		super.onCreate(savedInstanceState);
	}
	
    private void parseIntent() {
        boolean online;
        Intent intent = getIntent();
        if (intent == null) {
            // finish() does not stop this method, so super.onCreate still runs with the fields
            // unset.
            finish();
        } else {
            configItem = (AppsSearchConfigItem) IntentUtils.getSerializableExtra(intent, "extra.data");
            pkgName = IntentUtils.getStringExtra(intent, "extra.project");
            online = CommonUtils.isOnline(this);
            if (configItem != null) {
                // Auto-download needs the filter_assist flag off, a network, a source equal to the
                // fixed value, and a non-empty signmd5. When configItem is null, autoDownload is left as
                // it was.
                this.autoDownload = !ConfigUtils.readConfigFlag(this, "filter_assist", false)
                        && online
                        && "baidu".equals(configItem.source)
                        && !TextUtils.isEmpty(configItem.signmd5);
            }
        }
    }
}
