/*
 * Shows the details of one shop order handed over in the launching Intent, and offers a button
 * that opens the phone dialer. onCreate inflates the layout, then initViews looks up every view
 * and wires the title bar and contact button to this activity, and only then does bindOrder fill
 * those views. bindOrder maps the order's status string to a pair of codes and passes them to
 * updateStatus, which picks the icon, status text, colour and hint. The shop type read from the
 * Intent is kept only so the contact click can be recorded with it.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;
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

    /**
     * Shop type from the "netflow_shop_type" extra; it is null if the caller sent none, and it is
     * passed to the stat reporter as it is.
     */
    private String shopType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nf_net_flow_shop_order_detail_activity_0197);
        initViews();
        bindOrder();
    }

    private void initViews() {
        titleBar = (DxTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.nf_net_flow_shop_order_detail_activity_0809);
        // The title bar reports back through ActionCallback, and onFinish below closes the screen.
        titleBar.setCallback(this);
        statusIcon = (ImageView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_0654);
        orderId = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_065c);
        orderName = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_0658);
        orderDate = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_065a);
        totalPriceText = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_0659);
        amountText = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_065e);
        discountText = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_0660);
        payMethodText = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_0662);
        statusText = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_0655);
        statusHint = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_0656);
        contactButton = (TextView) findViewById(R.id.nf_net_flow_shop_order_detail_activity_0663);
        contactButton.setOnClickListener(this);
    }

    private void bindOrder() {
        Intent intent = getIntent();
        // The order arrives as a parcelable BillEntry under "bundle_pay_order", the same key the
        // order list uses; if it is absent, every view keeps its layout default.
        BillEntry order = (BillEntry) IntentExtrasReader.getParcelableExtra(intent,
                "bundle_pay_order");
        shopType = IntentExtrasReader.getStringExtra(intent, "netflow_shop_type");
        if (order != null) {
            // The order-ID field shows order.mId after it passes through
            // DateFormatter2.formatDate, not the raw value.
            orderId.setText(DateFormatter2.formatDate(order.mId));
            orderName.setText(order.mOrderName);
            orderDate.setText(order.mOrderTime);
            // The goods size is formatted by NetFlowUtils.formatRate with its flag set to true;
            // the pay screen calls the same helper with false.
            amountText.setText(NetFlowUtils.formatRate(this, order.mOrderGoodsSize, true));
            // discountText shows the name looked up for the payment channel, and totalPriceText
            // further down shows the pay-mode name looked up from mOrderPaymentAmout.
            discountText.setText(NetFlowUtils.getPayChannelName(this,
                    order.mOrderPaymentChannel));
            payMethodText.setText(order.mOrderPaymentProvide);
            totalPriceText.setText(NetFlowUtils.getPayModeName(this, order.mOrderPaymentAmout));
            // mOrderSatus must be non-null whenever an order is present, because equals is called
            // on it. The mapping is: "1"/"3" give (0,5), "6"/"7" give (0,6), "8" gives (0,7),
            // "2"/"4" give (1,4), "5" gives (2,4), and anything else gives (3,4). For example, "7"
            // selects style 0 with the hint taken from string 099b.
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
                // Any status not listed, including an empty string, falls into style 3 with no
                // hint.
                updateStatus(3, 4);
            }
        }
    }

    /**
     * status selects one of four display styles. failedStatus is read only when status is 0, where
     * it picks the hint text, so the 4 passed with the other styles has no effect.
     */
    private void updateStatus(int status, int failedStatus) {
        switch (status) {
            // Styles 0 and 3 share the same icon and text colour; only style 0 shows the hint line
            // and colours it to match.
            case 0:
                statusIcon.setImageResource(R.drawable.nf_net_flow_shop_order_detail_activity_043e);
                statusText.setText(getString(R.string.nf_net_flow_shop_order_detail_activity_099c));
                statusText.setTextColor(getResources().getColor(R.color.nf_net_flow_shop_order_detail_activity_0056));
                statusHint.setTextColor(getResources().getColor(R.color.nf_net_flow_shop_order_detail_activity_0056));
                statusHint.setVisibility(View.VISIBLE);
                // the hint text depends on why the order was not paid
                switch (failedStatus) {
                    case 5:
                        statusHint.setText(getString(R.string.nf_net_flow_shop_order_detail_activity_0999));
                        return;
                    case 6:
                        statusHint.setText(getString(R.string.nf_net_flow_shop_order_detail_activity_099b));
                        return;
                    case 7:
                        statusHint.setText(getString(R.string.nf_net_flow_shop_order_detail_activity_099a));
                        return;
                    // A failedStatus outside 5 to 7 leaves the hint visible with whatever text the
                    // layout gave it.
                    default:
                        return;
                }
            case 1:
                statusIcon.setImageResource(R.drawable.nf_net_flow_shop_order_detail_activity_0440);
                statusText.setText(getString(R.string.nf_net_flow_shop_order_detail_activity_099e));
                statusText.setTextColor(getResources().getColor(R.color.nf_net_flow_shop_order_detail_activity_007f));
                // Styles 1 to 3 set no hint text, so the hint line is removed from the layout
                // instead.
                statusHint.setVisibility(View.GONE);
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.nf_net_flow_shop_order_detail_activity_043f);
                statusText.setText(getString(R.string.nf_net_flow_shop_order_detail_activity_099d));
                statusText.setTextColor(getResources().getColor(R.color.nf_net_flow_shop_order_detail_activity_0043));
                statusHint.setVisibility(View.GONE);
                break;
            case 3:
                statusIcon.setImageResource(R.drawable.nf_net_flow_shop_order_detail_activity_043e);
                statusText.setText(getString(R.string.nf_net_flow_shop_order_detail_activity_09a3));
                statusText.setTextColor(getResources().getColor(R.color.nf_net_flow_shop_order_detail_activity_0056));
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
        // The stat is recorded before the dialer check, so a click is counted even when no dialer
        // exists. The dial URI is a prefix from a string resource followed by the fixed number.
        if (view == contactButton) {
            // 客服电话
            NetflowStatReporter.recordSmsStat(this, shopType, "nfs_odsc");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.nf_net_flow_shop_order_detail_activity_0012)
                    + "4000000000"));
            // Without an app that handles ACTION_DIAL, launching would fail, so a toast is shown
            // instead and nothing starts.
            if (!IntentUtil.canHandle(this, intent)) {
                ToastUtil.showToast(this, R.string.nf_net_flow_shop_order_detail_activity_051e, Toast.LENGTH_SHORT);
                return;
            }
            // FLAG_ACTIVITY_NEW_TASK lets the dialer start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent(intent);
        }
    }
}
