/*
 * Loads the user's shop orders in the background, lists them, and opens the detail screen for a
 * tapped order. requestOrderList posts message 0 to show a loading dialog, then hands a
 * LoadOrdersRunnable, built with this activity, to the TaskExecutor. onResult, the ResultCallback3
 * entry, turns each step code into a Message with a string resource in arg1 and posts it to the
 * UiHandler. handleMessage dismisses the dialog and either builds the list or reports an error. It
 * chooses between a toast and the empty view by whether a list has already been shown.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DXEmptyView;

import ellanix.ActionCallback;
import ellanix.ActionBarUtils;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.BillEntry;
import ellanix.BillListAdapter;
import ellanix.IntentExtrasReader;
import ellanix.LoadOrdersRunnable;
import ellanix.LoadingDialog;
import ellanix.NetflowStatReporter;
import ellanix.OrderListRefreshClickListener;
import ellanix.ResultCallback3;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.UiHandler;

import java.util.ArrayList;
import java.util.List;

public class NetFlowShopOrderListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionCallback, ActivityHook, ResultCallback3 {

    private ImageButton refreshButton;

    private DXEmptyView emptyView;

    private ListView orderListView;

    private LinearLayout contentLayout;

    private LoadingDialog loadingDialog;

    private BillListAdapter orderAdapter;

    /**
     * Each step outcome is posted to this handler as a Message, and handleMessage switches on its
     * what code.
     */
    private UiHandler handler = new UiHandler(this);

    /**
     * Raw list assigned in onResult from a non-null result and read by showOrderList; it is null
     * until the first successful load.
     */
    private List orders;

    private String shopType;

    /**
     * Becomes true once a list has been shown and is never reset. After that, later failures keep
     * the old list on screen and only show a toast.
     */
    private boolean adapterReady = false;

    /**
     * Static entry that lets other classes start another load; unlike the refresh button, it
     * records no stat.
     */
    public static void reloadOrders(NetFlowShopOrderListActivity activity) {
        activity.requestOrderList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nf_net_flow_shop_order_list_activity_019a);
        initViews();
        loadData();
    }

    private void initViews() {
        refreshButton = ActionBarUtils.addTitleButton(this, R.id.titlebar, R.string.nf_net_flow_shop_order_list_activity_080a, this);
        refreshButton.setImageResource(R.drawable.antispam_achieve_refresh);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(this);
        orderListView = (ListView) findViewById(R.id.nf_net_flow_shop_order_list_activity_066e);
        orderListView.setOnItemClickListener(this);
        loadingDialog = new LoadingDialog(this);
        contentLayout = (LinearLayout) findViewById(R.id.nf_net_flow_shop_order_list_activity_066d);
        emptyView = (DXEmptyView) findViewById(R.id.nf_net_flow_shop_order_list_activity_007b);
        emptyView.setOnClickListener(new OrderListRefreshClickListener(this));
    }

    private void loadData() {
        shopType = IntentExtrasReader.getStringExtra(getIntent(), "netflow_shop_type");
        requestOrderList();
    }

    private void showOrderList() {
        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on every successful load, so a refresh replaces the whole list
        // instead of merging into it.
        orderAdapter = new BillListAdapter(this, R.layout.nf_net_flow_shop_order_list_activity_0199, orders);
        orderListView.setAdapter(orderAdapter);
        adapterReady = true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // The tapped BillEntry and the shop type are sent under the same extra keys that the
        // detail screen reads.
        BillEntry order = (BillEntry) listView.getItemAtPosition(position);
        Intent intent = new Intent(this, NetFlowShopOrderDetailActivity.class);
        intent.putExtra("bundle_pay_order", order);
        intent.putExtra("netflow_shop_type", shopType);
        launchIntent(intent);
        NetflowStatReporter.recordSmsStat(this, shopType, "nfs_odc");
    }

    private void requestOrderList() {
        // Message 0 is posted before the task is submitted, so the loading dialog is queued ahead
        // of any result message.
        handler.sendEmptyMessage(0);
        LoadOrdersRunnable runnable = new LoadOrdersRunnable(this);
        // The load runs on the executor's background path at priority 4.
        TaskExecutor.getInstance().executeBkgWithPriority(runnable, 4);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Case 6 is the only success path. It relies on orders already being set, which
            // onResult does before posting this code.
            case 6:
                loadingDialog.dismiss();
                showOrderList();
                break;
            case 2:
            case 1:
            case 3:
            case 5:
            case 4:
                // Codes 1 to 5 are failures, with the text resource in arg1. For example, if a
                // refresh fails at step 1 after a list was shown, what is 2 and only a toast with
                // string 098c appears over the old list.
                loadingDialog.dismiss();
                if (adapterReady) {
                    ToastUtil.showToast(this, msg.arg1, Toast.LENGTH_SHORT);
                } else {
                    // Before any list exists, the error text goes into the empty view instead.
                    showEmptyState(msg.arg1);
                    // an empty order list is shown without a toast
                    if (msg.what != 5) {
                        ToastUtil.showToast(this, msg.arg1, Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 0:
                loadingDialog.setMessage(getString(R.string.nf_net_flow_shop_order_list_activity_098a));
                loadingDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object result, int step) {
        // Step codes map to message codes as follows: 2→1, 1→2, 3→3, 4→4, and step 0 becomes 6
        // with a result or 5 without one. Any other step posts nothing, so the loading dialog
        // would stay up.
        if (step == 2) {
            Message msg = Message.obtain();
            msg.arg1 = R.string.nf_net_flow_shop_order_list_activity_04df;
            msg.what = 1;
            handler.sendMessage(msg);
        } else if (step == 0) {
            if (result != null) {
                // The result must be an ArrayList. It is stored before message 6 is sent so that
                // showOrderList finds it.
                orders = (ArrayList) result;
                handler.sendEmptyMessage(6);
            } else {
                Message msg = Message.obtain();
                msg.arg1 = R.string.nf_net_flow_shop_order_list_activity_098e;
                msg.what = 5;
                handler.sendMessage(msg);
            }
        } else if (step == 1) {
            Message msg = Message.obtain();
            msg.arg1 = R.string.nf_net_flow_shop_order_list_activity_098c;
            msg.what = 2;
            handler.sendMessage(msg);
        } else if (step == 3) {
            Message msg = Message.obtain();
            msg.arg1 = R.string.nf_net_flow_shop_order_list_activity_098d;
            msg.what = 3;
            handler.sendMessage(msg);
        } else if (step == 4) {
            Message msg = Message.obtain();
            msg.arg1 = R.string.nf_net_flow_shop_order_list_activity_098b;
            msg.what = 4;
            handler.sendMessage(msg);
        }
    }

    private void showEmptyState(int resId) {
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The empty view always uses the same image and hides its button; only the tip text varies
        // with resId.
        emptyView.setImage(R.drawable.appsearch_empty_image);
        emptyView.setTips(resId);
        emptyView.setButtonVisibility(false);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == refreshButton) {
            // 刷新的记录
            NetflowStatReporter.recordSmsStat(this, shopType, "nfs_odrc");
            // Refresh reruns the same request as onCreate, so the loading dialog appears again.
            requestOrderList();
        }
    }
}
