/*
 * Lets the user pick three linked values for one card's data correction, with a value picker, a
 * status picker and a flag picker, and then saves them through NetCorrectHelper. The first two
 * pickers start from stored settings, and the flag picker's entries are rebuilt by
 * applyPickerValue from their current selections. The static updatePickers entry lets other
 * classes re-run that rebuild. Confirming validates all three, saves them, then chooses the next
 * screen and reports any change against the texts captured when the views were set up.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daldato.common.ui.view.PickSelectView;
import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxPageTips;
import com.daldato.optimizer.ui.DxRevealButton;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.MobileDataManagerClient;
import ellanix.NetCorrectHelper;
import ellanix.NetFlowLocationCallback;
import ellanix.NetFlowLocationListener;
import ellanix.NetFlowUtils;
import ellanix.NetflowStatReporter;
import ellanix.IntentUtils;
import ellanix.ProvinceTables;
import ellanix.StatsReporter;
import ellanix.ToastUtil;
import ellanix.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商性质选择页面.
 */
public class NetFlowMonitorLocationActivity extends BaseActivity implements View.OnClickListener,
        ActionCallback {

    private PickSelectView mValuePsv;
    private PickSelectView mStatusPsv;
    private PickSelectView mFlagPsv;
    private DxPageTips mValuePt;
    private View mContentLayout;
    private View mBottomLayout;
    private DxRevealButton mConfirmBt;

    private MobileDataManagerClient mMobileDataManager;

    private int mCurrentCard = 0;

    private boolean mFromUsageDetail;

    private String mOriginValue;
    private String mOriginStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_correct_info);

        // The card defaults to 0 when the intent has no card extra.
        mCurrentCard = IntentUtils.getIntExtra(getIntent(), "extra.netflow.card", 0);

        DxTitleBar titleBar = (DxTitleBar) findViewById(R.id.netflow_correct_info_title);
        titleBar.setBackCallback(this);

        mMobileDataManager = MobileDataManagerClient.getInstance(this);

        if (getIntent() != null) {
            mFromUsageDetail = IntentUtils.getBooleanExtra(getIntent(), "d_u", false);
        }

        initViews();
        // initViews must run first, because applyPickerValue reads the value and status pickers it
        // sets up.
        loadPickerValues();

        // 上报打开流量修正界面来源情况
        NetflowStatReporter.handleIntentStat(this, getIntent());
    }

    /**
     * 加载数据，更新界面.
     *
     * @param defaultFlag 默认套餐，小于0表示没有指定
     */
    public static void updatePickers(NetFlowMonitorLocationActivity activity, int defaultFlag) {
        activity.applyPickerValue(defaultFlag);
    }

    /**
     * defaultFlag is an index into the status's default flag list, or below zero for none; the
     * result is the entry list and selection of the flag picker.
     */
    private void applyPickerValue(int defaultFlag) {
        // 套餐选择器可能在上一次被disable，需要enable
        mFlagPsv.setClickable(true);
        int vendorPickerValue = mValuePsv.getValue();
        int statusPickerValue = mStatusPsv.getValue();

        // A status outside the range of ProvinceTables.vendorArrayIds leaves the flag picker
        // unchanged, so the array lookups below stay in bounds.
        if (statusPickerValue >= ProvinceTables.vendorArrayIds.length || statusPickerValue < 0) {
            return;
        }

        String[] targetValues = getResources().getStringArray(ProvinceTables.vendorArrayIds[statusPickerValue]);

        // 第一个选择器没有选中，这时显示默认值
        if (vendorPickerValue < 0) {
            targetValues = getResources().getStringArray(ProvinceTables.vendorArrayIds[statusPickerValue]);
            mFlagPsv.setEntrues(targetValues);
        } else {
            // Value 27 with status 1 has no flag choice, so the flag picker is cleared, made
            // unclickable and a hint is shown; the clickable reset at the top re-enables it on the
            // next call.
            if (vendorPickerValue == 27 && statusPickerValue == 1) {
                mFlagPsv.setValue(-1);
                defaultFlag = -1;
                mFlagPsv.setClickable(false);
                ToastUtil.show(this,
                        getString(R.string.netflow_flow_location_vendor_home_hint), Toast.LENGTH_SHORT);
            } else {
                int oldStatusValue = NetCorrectHelper.getNetCorrectMode(this, mCurrentCard);
                int oldFlagValue = NetCorrectHelper.getNetCorrectFlag(this, mCurrentCard);

                // 根据前两个选择器的选中值，决定套餐取哪些值
                targetValues = NetCorrectHelper.queryNetCorrectNumbers(this,
                        vendorPickerValue, statusPickerValue);

                // With no default given, the stored flag is restored only while the status still
                // equals the stored mode; otherwise nothing is selected.
                if (defaultFlag < 0) {
                    if (statusPickerValue == oldStatusValue) {
                        defaultFlag = oldFlagValue;
                    } else {
                        defaultFlag = -1;
                    }

                } else {
                    // A given default is mapped from the default list to the queried list by
                    // matching text, and the last match wins; with no match the index is kept as
                    // it is.
                    if (targetValues != null && targetValues.length > 0) {
                        String valueAtDefaultFlag = getResources().getStringArray(
                                ProvinceTables.vendorArrayIds[statusPickerValue])[defaultFlag];
                        for (int i = 0; i < targetValues.length; i++) {
                            if (valueAtDefaultFlag.equals(targetValues[i])) {
                                defaultFlag = i;
                            }
                        }
                    }
                    // 没有找到对应项，使用默认的套餐列表
                    else {
                        targetValues = getResources().getStringArray(
                                ProvinceTables.vendorArrayIds[statusPickerValue]);
                        defaultFlag = -1;
                    }
                }
            }

            mFlagPsv.setEntrues(targetValues);

            mFlagPsv.setValue(defaultFlag);
        }
    }

    private void loadPickerValues() {
        // The stored flag index is passed as the default, so the saved flag is selected again.
        int vendorPickerValue = NetCorrectHelper.getNetCorrectFlag(this, mCurrentCard);
        applyPickerValue(vendorPickerValue);
    }

    private void initViews() {
        mValuePt = (DxPageTips) findViewById(R.id.flow_correct_info_tips);
        mContentLayout = findViewById(R.id.correct_info_list);
        mBottomLayout = findViewById(R.id.correct_info_bottom_layout);
        mConfirmBt = (DxRevealButton) findViewById(R.id.correct_info_btn_ok);

        ViewUtils.setBackground(mContentLayout, new ColorDrawable(getResources().getColor(
                R.color.bg_orange)));

        mBottomLayout.setVisibility(View.VISIBLE);
        // 隐藏提示
        findViewById(R.id.correct_info_help).setVisibility(View.GONE);

        mValuePt.setVisibility(View.GONE);

        // 各个选择器初始化
        mValuePsv = (PickSelectView) findViewById(R.id.correct_info_value);
        mStatusPsv = (PickSelectView) findViewById(R.id.correct_info_status);
        mFlagPsv = (PickSelectView) findViewById(R.id.correct_info_flag);

        ViewUtils.setBackground(mConfirmBt,
                new ColorDrawable(getResources().getColor(R.color.btn_enable_bg)));
        mConfirmBt.setTextColor(getResources().getColor(R.color.color_white));
        mConfirmBt.setOnClickListener(this);

        // 初始化前两个选择器的值和监听
        int vendorPickerValue = NetCorrectHelper.getNetCorrectStatus(this, mCurrentCard);
        int statusPickerValue = NetCorrectHelper.getNetCorrectMode(this, mCurrentCard);
        mValuePsv.setValue(vendorPickerValue);
        mValuePsv.setOnSelectListener(new NetFlowLocationListener(this));

        mStatusPsv.setValue(statusPickerValue);
        mStatusPsv.setOnSelectListener(new NetFlowLocationCallback(this));

        // The starting texts are kept so onClick can report whether the user changed them.
        mOriginValue = mValuePsv.getText().toString();
        mOriginStatus = mStatusPsv.getText().toString();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPickerValues();
    }

    @Override
    public void onClick(View v) {
        // Saving does nothing while the card's SIM is not ready.
        if (!NetFlowUtils.isSimReady(this, mCurrentCard)) {
            return;
        }

        // 三个选择器必须都选中才能保存
        if (mValuePsv.getValue() < 0 || mStatusPsv.getValue() < 0 || mFlagPsv.getValue() < 0) {
            ToastUtil.showRes(this, R.string.netflow_correct_error, Toast.LENGTH_SHORT);
            return;
        }

        // If the card's correction check already passes, a toast is shown and nothing is saved.
        if (NetCorrectHelper.checkNetCorrect(this, 0, mCurrentCard)) {
            ToastUtil.showRes(this, R.string.netflow_correct_double_card, Toast.LENGTH_SHORT);
            return;
        }

        // -1 means the three selections map to no known entry, so nothing is saved.
        int amount = NetCorrectHelper.queryNetCorrectId(this, mValuePsv.getValue(), mStatusPsv.getValue(), mFlagPsv.getValue());
        if (amount == -1) {
            ToastUtil.showRes(this, R.string.netflow_correct_error, Toast.LENGTH_SHORT);
            return;
        }

        NetCorrectHelper.updateNetCorrect(this, 0, mValuePsv.getValue(), mStatusPsv.getValue(),
                amount, mCurrentCard);

        // If the card still reads as not set after saving, a summary toast is shown and the main
        // screen is opened; the flag text is left out when status is 2.
        if (!NetCorrectHelper.isNetCorrectSet(this, mCurrentCard)) {
            String result = mValuePsv.getText() + " " + mStatusPsv.getText();
            if (mStatusPsv.getValue() != 2) {
                result += " " + mFlagPsv.getText();
            }
            ToastUtil.show(this, getString(R.string.netflow_correct_format, result), Toast.LENGTH_SHORT);
            finish();
            startActivitySafely(new Intent(
                    NetFlowMonitorLocationActivity.this, NetFlowMainActivity.class));
            return;
        }

        // When opened from usage detail and the card has a positive balance, the detail screen is
        // opened and this one finishes, but the change reports below still run.
        if (mMobileDataManager != null && mFromUsageDetail) {
            List<Long> result = mMobileDataManager.getFlowRecords(mCurrentCard);
            if (result != null) {
                long balance = result.get(0);
                if (balance > 0L) {
                    Intent intent = new Intent(NetFlowMonitorLocationActivity.this,
                            NetFlowTrafficDetailActivity.class);
                    intent.putExtra("date", mMobileDataManager.getLimit());
                    intent.putExtra("total", balance);
                    startActivitySafely(intent);
                    finish();
                }
            }
        }

        String valueText = mValuePsv.getText().toString();
        String statusText = mStatusPsv.getText().toString();
        // A JSON record of old and new status and value texts is sent only when one of them
        // changed; a JSON error drops the report.
        if (mOriginValue != null && mOriginStatus != null) {
            if (!mOriginStatus.equals(statusText) || !mOriginValue.equals(valueText)) {
                try {
                    JSONObject correctInfoObject = new JSONObject();
                    correctInfoObject.put("db", mOriginStatus);
                    correctInfoObject.put("da", statusText);
                    correctInfoObject.put("nb", mOriginValue);
                    correctInfoObject.put("na", valueText);
                    StatsReporter.getInstance(this).reportJson(
                            "nmnlc", correctInfoObject);
                } catch (JSONException e) {
                }
            }

            // A separate counter is reported when the value text changed, whatever happened to the
            // status.
            if (!mOriginValue.equals(valueText)) {
                StatsReporter.getInstance(this).report("netmgr",
                        "s_pcc", 1);
            }
        }

        // The request dialog for this card is shown at the end only when NetFlowUtils reports
        // correction is enabled.
        if (NetFlowUtils.checkNetCorrectEnabled(this)) {
            NetFlowUtils.showRequestDialog(this, null, 0, mCurrentCard);
        }
    }
}
