package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.BillEntry;
import ellanix.DateFormatter2;
import ellanix.IntentExtrasReader;
import ellanix.IntentUtil;
import ellanix.NetFlowUtils;
import ellanix.NetflowStatReporter;
import ellanix.ToastUtil;

public class NetFlowShopOrderDetailActivity extends BaseActivity implements View.OnClickListener, ActionCallback {

    private DxTitleBar titleBar;

    private ImageView statusIcon;

    private TextView statusText;

    private TextView statusHint;

    private TextView orderId;

    private TextView orderDate;

    private TextView orderName;

    private TextView amountText;

    private TextView discountText;

    private TextView payMethodText;

    private TextView totalPriceText;

    private TextView contactButton;

    private String shopType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and initViews must run
        // before bindOrder, which writes into those views.
        setContentView(2130903447);
        initViews();
        bindOrder();
    }

    private void initViews() {
        titleBar = (DxTitleBar) findViewById(2131492875);
        titleBar.setTitle(2131691529);
        titleBar.setCallback(this);
        statusIcon = (ImageView) findViewById(2131494484);
        orderId = (TextView) findViewById(2131494492);
        orderName = (TextView) findViewById(2131494488);
        orderDate = (TextView) findViewById(2131494490);
        totalPriceText = (TextView) findViewById(2131494489);
        amountText = (TextView) findViewById(2131494494);
        discountText = (TextView) findViewById(2131494496);
        payMethodText = (TextView) findViewById(2131494498);
        statusText = (TextView) findViewById(2131494485);
        statusHint = (TextView) findViewById(2131494486);
        contactButton = (TextView) findViewById(2131494499);
        contactButton.setOnClickListener(this);
    }

    private void bindOrder() {
        Intent intent = getIntent();
        // If the extra is missing, order is null and every field keeps its layout default.
        // shopType is still read so the contact click can be reported.
        BillEntry order = (BillEntry) IntentExtrasReader.getParcelableExtra(intent,
                "bundle_pay_order");
        shopType = IntentExtrasReader.getStringExtra(intent, "netflow_shop_type");
        if (order != null) {
            orderId.setText(DateFormatter2.formatDate(order.mId));
            orderName.setText(order.mOrderName);
            orderDate.setText(order.mOrderTime);
            amountText.setText(NetFlowUtils.formatRate(this, order.mOrderGoodsSize, true));
            discountText.setText(NetFlowUtils.getPayChannelName(this,
                    order.mOrderPaymentChannel));
            payMethodText.setText(order.mOrderPaymentProvide);
            totalPriceText.setText(NetFlowUtils.getPayModeName(this, order.mOrderPaymentAmout));
            // mOrderSatus must be non-null here because equals is called on it. Mapping: "1"/"3" →
            // state 0 with hint 5, "6"/"7" → hint 6, "8" → hint 7, "2"/"4" → state 1, "5" → state
            // 2, and any other value → state 3.
            if (order.mOrderSatus.equals(String.valueOf(1))
                    || order.mOrderSatus.equals(String.valueOf(3))) {
                updateStatus(0, 5);
            } else if (order.mOrderSatus.equals(String.valueOf(7))
                    || order.mOrderSatus.equals(String.valueOf(6))) {
                updateStatus(0, 6);
            } else if (order.mOrderSatus.equals(String.valueOf(8))) {
                updateStatus(0, 7);
            } else if (order.mOrderSatus.equals(String.valueOf(2))
                    || order.mOrderSatus.equals(String.valueOf(4))) {
                updateStatus(1, 4);
            } else if (order.mOrderSatus.equals(String.valueOf(5))) {
                updateStatus(2, 4);
            } else {
                updateStatus(3, 4);
            }
        }
    }

    /**
     * status picks the icon, the text and its colour. failedStatus is read only when status is 0
     * and picks the hint text; the other callers pass 4, which is ignored.
     */
    private void updateStatus(int status, int failedStatus) {
        switch (status) {
            case 0:
                statusIcon.setImageResource(2130838590);
                statusText.setText(getString(2131691932));
                statusText.setTextColor(getResources().getColor(2131296342));
                statusHint.setTextColor(getResources().getColor(2131296342));
                // The hint is shown only for state 0; every other state hides it.
                statusHint.setVisibility(View.VISIBLE);
                // the hint text depends on why the order was not paid
                switch (failedStatus) {
                    case 5:
                        statusHint.setText(getString(2131691929));
                        return;
                    case 6:
                        statusHint.setText(getString(2131691931));
                        return;
                    case 7:
                        statusHint.setText(getString(2131691930));
                        return;
                    default:
                        return;
                }
            case 1:
                statusIcon.setImageResource(2130838592);
                statusText.setText(getString(2131691934));
                statusText.setTextColor(getResources().getColor(2131296383));
                statusHint.setVisibility(View.GONE);
                break;
            case 2:
                statusIcon.setImageResource(2130838591);
                statusText.setText(getString(2131691933));
                statusText.setTextColor(getResources().getColor(2131296323));
                statusHint.setVisibility(View.GONE);
                break;
            case 3:
                statusIcon.setImageResource(2130838590);
                statusText.setText(getString(2131691939));
                statusText.setTextColor(getResources().getColor(2131296342));
                statusHint.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == contactButton) {
            // 客服电话
            NetflowStatReporter.recordSmsStat(this, shopType, "nfs_odsc");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(2131689490)
                    + "4000000000"));
            // When no app can handle ACTION_DIAL, a toast is shown and nothing is launched.
            if (!IntentUtil.canHandle(this, intent)) {
                ToastUtil.showToast(this, 2131690782, Toast.LENGTH_SHORT);
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent(intent);
        }
    }
}
