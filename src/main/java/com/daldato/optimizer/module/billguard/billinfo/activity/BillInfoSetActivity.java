/*
 * Shows the bill-query settings screen: a summary of the saved operator, category and sub-type, an
 * auto-query switch, and a tips entry. onCreate binds the three preferences and makes this
 * activity their click listener, then refreshSummary fills them from BillInfoManager and
 * BillGuardPrefs. onResume repeats that refresh, so changes saved in QuerySmsInfoSetActivity
 * appear on return. onClick picks its action by comparing the clicked view with the stored
 * preference references.
 */
package com.daldato.optimizer.module.billguard.billinfo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.BaseActivity;
import ellanix.BillInfoManager;
import ellanix.BillInfoSetFinishListener;
import ellanix.BillGuardPrefs;
import ellanix.ActionBarUtils;
import ellanix.AlertDialogBuilder;
import ellanix.BillInfoHelper;
import ellanix.MobileDataManagerClient;
import ellanix.OperatorConfig;
import ellanix.ProvinceTables;
import ellanix.ToastUtil;

public class BillInfoSetActivity extends BaseActivity implements View.OnClickListener {
    private DxPreference querySmsPref;
    private DxPreference enablePref;
    private DxPreference tipsPref;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_info_set_activity);
        initViews();
        refreshSummary();
    }

    private void initViews() {
        ActionBarUtils.setupTitle(this, R.id.bg_set_titlebar, R.string.bg_set_title,
                new BillInfoSetFinishListener(this));
        // resources must be assigned before refreshSummary runs, because the summary reads its
        // string arrays through it.
        resources = getResources();
        querySmsPref = (DxPreference) findViewById(R.id.bg_set_query_sms);
        enablePref = (DxPreference) findViewById(R.id.bg_set_auto_query);
        tipsPref = (DxPreference) findViewById(R.id.bg_set_tips);
        tipsPref.setOnClickListener(this);
        querySmsPref.setOnClickListener(this);
        enablePref.setOnClickListener(this);
    }

    private void refreshSummary() {
        OperatorConfig config = BillInfoManager.getInstance(this).getOperatorInfo();
        // Builds the summary from the operator name, the category label and, except for category
        // 2, the sub-type label, joined by single spaces. For example, category 1 with sub-type 3
        // gives the name, then categoryArray[1], then entry 3 of the array that vendorArrayIds[1]
        // points to.
        if (config.hasIndexes()) {
            String summary = config.getOperatorName();
            int type = config.getCategoryIndex();
            String[] categoryArray = resources.getStringArray(R.array.bg_operator_categories);
            summary += " " + categoryArray[type];
            // Category 2 has no sub-type entry
            if (type != 2) {
                int subIndex = config.getSubtypeIndex();
                String[] subArray = resources.getStringArray(ProvinceTables.vendorArrayIds[type]);
                summary += " " + subArray[subIndex];
            }
            querySmsPref.setSummary(summary);
        } else {
            querySmsPref.setSummary(R.string.bg_set_not_set);
        }

        // The switch is read again from preferences on every refresh, so it shows the stored value
        // rather than any earlier click state.
        enablePref.setChecked(BillGuardPrefs.isBillAutoQuerySwitch(this));
    }

    @Override
    public void onClick(View v) {
        if (v == querySmsPref) {
            // While the floating window is reported as shown, opening the SMS setup is refused
            // with a toast.
            if (MobileDataManagerClient.getInstance(this).isFloatingShown()) {
                ToastUtil.show(this, R.string.bg_floating_shown, Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(this, QuerySmsInfoSetActivity.class);
                startIntent(intent);
            }
        } else if (v == enablePref) {
            // The switch state is flipped by hand and saved. For example, unchecked becomes
            // checked, true is saved and an auto requery is scheduled; the reverse saves false and
            // cancels the SMS timeout.
            boolean checked = enablePref.isChecked();
            enablePref.setChecked(!checked);
            BillGuardPrefs.setBillAutoQuerySwitch(this, !checked);
            if (!checked) {
                BillInfoHelper.scheduleAutoRequery();
            } else {
                BillInfoHelper.cancelSmsTimeout();
            }
        } else if (v == tipsPref) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setTitle(R.string.nf_flow_buy_click_listener_04b4);
            dialog.setMessage(R.string.bg_set_tips_message);
            dialog.setPositiveButton(R.string.bg_set_tips_ok, null);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        refreshSummary();
        super.onResume();
    }
}
