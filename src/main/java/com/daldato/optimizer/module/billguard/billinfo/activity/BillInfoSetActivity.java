package com.daldato.optimizer.module.billguard.billinfo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daldato.common.ui.view.DxPreference;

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

/**
 * Settings screen for the bill-query SMS choice and the auto-query switch; both are re-read from
 * storage whenever the screen resumes.
 */
public class BillInfoSetActivity extends BaseActivity implements View.OnClickListener {
    private DxPreference querySmsPref;
    private DxPreference enablePref;
    private DxPreference tipsPref;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903198);
        initViews();
        refreshSummary();
    }

    private void initViews() {
        ActionBarUtils.setupTitle(this, 2131492985, 2131690460,
                new BillInfoSetFinishListener(this));
        resources = getResources();
        querySmsPref = (DxPreference) findViewById(2131493618);
        enablePref = (DxPreference) findViewById(2131493620);
        tipsPref = (DxPreference) findViewById(2131493621);
        tipsPref.setOnClickListener(this);
        querySmsPref.setOnClickListener(this);
        enablePref.setOnClickListener(this);
    }

    private void refreshSummary() {
        OperatorConfig config = BillInfoManager.getInstance(this).getOperatorInfo();
        // Without stored indexes the summary falls back to a fixed string resource instead of
        // operator, category and sub-type labels.
        if (config.hasIndexes()) {
            String summary = config.getOperatorName();
            int type = config.getCategoryIndex();
            String[] categoryArray = resources.getStringArray(2131427375);
            // The category index must be within the category string array, and also within
            // vendorArrayIds below.
            summary += " " + categoryArray[type];
            // Category 2 has no sub-type entry
            if (type != 2) {
                int subIndex = config.getSubtypeIndex();
                // The category picks which string array holds the sub-type labels; the stored
                // sub-type index must fall inside that array.
                String[] subArray = resources.getStringArray(ProvinceTables.vendorArrayIds[type]);
                summary += " " + subArray[subIndex];
            }
            querySmsPref.setSummary(summary);
        } else {
            querySmsPref.setSummary(2131690462);
        }

        enablePref.setChecked(BillGuardPrefs.isBillAutoQuerySwitch(this));
    }

    @Override
    public void onClick(View v) {
        if (v == querySmsPref) {
            // While isFloatingShown reports true, the query setup screen is not opened and only a
            // toast is shown.
            if (MobileDataManagerClient.getInstance(this).isFloatingShown()) {
                ToastUtil.show(this, 2131690448, Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(this, QuerySmsInfoSetActivity.class);
                startIntent(intent);
            }
        } else if (v == enablePref) {
            // The state is read before toggling, so !checked is the new value; it is both
            // persisted and used to either schedule the requery or cancel the timeout.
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
            dialog.setTitle(2131690676);
            dialog.setMessage(2131690442);
            dialog.setPositiveButton(2131690441, null);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        // Re-reading here lets changes saved in QuerySmsInfoSetActivity show up when the user
        // comes back.
        refreshSummary();
        super.onResume();
    }
}
