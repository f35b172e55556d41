package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.daldato.optimizer.R;

import ellanix.ActionCallback;
import ellanix.BaseTabActivity;
import ellanix.IntentExtrasReader;
import ellanix.ListItem;
import ellanix.NetflowFaqFragment;
import ellanix.TrafficFaqFragment;

import java.util.ArrayList;

/**
 * Help screen with two FAQ tabs. The starting tab depends on the shop type extra.
 */
public class NetFlowShopHelpActivity extends BaseTabActivity implements ActionCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitleText(R.string.netflow_shop_pay_help).setActionCallback(this);
    }

    @Override
    protected int addTabs(ArrayList<ListItem> tabFragList) {
        Intent intent = getIntent();
        String netflowShopType = IntentExtrasReader.getStringExtra(intent, "netflow_shop_type");
        int selectedLocation = 0;
        // The "netflow_shop_type" extra must be present. The value "1" opens tab 0 and any other
        // value opens tab 1.
        if (netflowShopType.equals("1")) {
            selectedLocation = 0;
        } else {
            selectedLocation = 1;
        }

        tabFragList.add(new ListItem(0, getString(R.string.pay_netflow_faq), TrafficFaqFragment.class));
        tabFragList.add(new ListItem(1, getString(R.string.pay_netflow_problem), NetflowFaqFragment.class));
        // The returned value is the index of the tab selected at start.
        return selectedLocation;
    }

    @Override
    public void onFinish() {
        finish();
    }

}
