package com.daldato.optimizer.module.policepublicjoint;

import android.os.Bundle;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;

/**
 * Police joint page of the family guard hub: what the joint service offers.
 */
public class PPMainPageActivity extends BaseActivity implements ActionCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pp_main_page);
        ActionBarUtils.setupTitleBar(this, R.id.title, R.string.police_public_join, this);
        ((TextView) findViewById(R.id.message)).setText(R.string.police_public_join_summary);
    }

    @Override
    public void onFinish() {
        finish();
    }
}
