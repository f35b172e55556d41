package com.daldato.optimizer.module.billguard.billinfo.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.billguard.billinfo.parse.TemplateInfo;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.AntiCostUtils;
import ellanix.BaseActivity;
import ellanix.BillInfoDismissListener;
import ellanix.BillInfoHandler;
import ellanix.BillInfoHelper;
import ellanix.BillInfoLocationClickListener;
import ellanix.BillInfoSettingsClickListener;
import ellanix.BillInfoSwitchListener;
import ellanix.BillInfoUpdateReceiver;
import ellanix.BroadcastHelper;
import ellanix.SuperItemView;

/**
 * The phone bill of the SIM: balance and this month's charges, queried from the operator by
 * SMS (BillInfoHelper). A banner offers a recharge while the balance is low.
 * Extra "extra.netflow.card": the SIM slot.
 * Handler messages: 1 header values changed, 2 layout changed, 3 query ended.
 */
public class BillInfoActivity extends BaseActivity implements ActionCallback
{
    /** Remaining data (MB) at or below which the card colours the value as a warning. */
    public static final float warningThreshold = 10f;
    /** Balance at or below which a recharge is suggested. */
    public static final float lowBalanceThreshold = 10f;

    private final Handler handler = new BillInfoHandler(this);
    private BillInfoUpdateReceiver receiver;
    private View bannerView;
    private TextView balanceView;
    private TextView monthView;
    private TextView stateView;
    private View emptyView;
    private View contentView;
    private View queryButton;
    private boolean querying;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_info_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.bill_info_title, this);
        ((DxTitleBar) findViewById(R.id.titlebar)).setSettingButton(R.drawable.dx_titlebar_setting,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        launchActivity(new Intent(BillInfoActivity.this, BillInfoSetActivity.class));
                    }
                });
        bannerView = findViewById(R.id.banner);
        bannerView.setOnClickListener(new BillInfoDismissListener(this));
        findViewById(R.id.bill_info_charge).setOnClickListener(new BillInfoSwitchListener(this));
        balanceView = (TextView) findViewById(R.id.bill_info_balance);
        monthView = (TextView) findViewById(R.id.bill_info_month);
        stateView = (TextView) findViewById(R.id.summary);
        emptyView = findViewById(R.id.empty);
        contentView = findViewById(R.id.content);
        queryButton = findViewById(R.id.button);
        queryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startQuery();
            }
        });
        findViewById(R.id.bill_info_location).setOnClickListener(new BillInfoLocationClickListener(this));
        findViewById(R.id.bill_info_float_off).setOnClickListener(new BillInfoSettingsClickListener(this));

        receiver = new BillInfoUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_HEADER");
        filter.addAction("com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_LAYOUT");
        filter.addAction("com.daldato.optimizer.action.ACTION_BILLINFO_MSG_QUERY_END");
        BroadcastHelper.registerInternalReceiver(this, receiver, filter);

        updateHeader(this);
        updateHeaderState(this);
        updateLayout(this);
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startQuery()
    {
        if (!BillInfoHelper.ensureNetworkAllowed(this))
        {
            return;
        }
        querying = true;
        queryButton.setEnabled(false);
        updateHeaderState(this);
        BillInfoHelper.startAutoQuery(getApplicationContext(), false);
    }

    /** The query round is over: the result (or its error toast) is in. */
    public void onQueryEnd()
    {
        querying = false;
        queryButton.setEnabled(true);
        updateHeader(this);
        updateHeaderState(this);
        updateLayout(this);
    }

    public void launchIntent(android.content.Intent intent)
    {
        launchActivity(intent);
    }

    /** Shows the last balance and this month's charges. */
    public static void updateHeader(BillInfoActivity activity)
    {
        String balance = BillInfoHelper.getOperatorName(activity);
        String month = BillInfoHelper.getProvinceName(activity);
        activity.balanceView.setText(TextUtils.isEmpty(balance) ? "--" : activity.getString(R.string.bill_info_yuan, balance));
        activity.monthView.setText(TextUtils.isEmpty(month) ? "--" : activity.getString(R.string.bill_info_yuan, month));
    }

    public static void updateHeaderState(BillInfoActivity activity)
    {
        if (activity.querying)
        {
            activity.stateView.setText(R.string.bill_info_querying);
        }
        else if (isChargeMode(activity))
        {
            activity.stateView.setText(R.string.bill_info_low_balance);
        }
        else
        {
            activity.stateView.setText(R.string.bill_info_query_hint);
        }
    }

    /**
     * Without a known balance the query hint replaces the values; the banner shows while the balance is low.
     * Below the values, one card per group of plan items read from the operator's reply.
     */
    public static void updateLayout(BillInfoActivity activity)
    {
        ViewGroup content = (ViewGroup) activity.contentView;
        content.removeViews(1, content.getChildCount() - 1);
        for (Object group : AntiCostUtils.getTemplateItems())
        {
            SuperItemView card = new SuperItemView(activity);
            card.bindSuperItem((TemplateInfo.SuperItemModel) group);
            content.addView(card);
        }
        boolean hasBill = !TextUtils.isEmpty(BillInfoHelper.getOperatorName(activity));
        activity.contentView.setVisibility(hasBill ? View.VISIBLE : View.GONE);
        activity.emptyView.setVisibility(hasBill ? View.GONE : View.VISIBLE);
        activity.bannerView.setVisibility(isChargeMode(activity) ? View.VISIBLE : View.GONE);
    }

    /** True while the known balance is low enough to suggest a recharge. */
    public static boolean isChargeMode(BillInfoActivity activity)
    {
        String balance = BillInfoHelper.getOperatorName(activity);
        if (TextUtils.isEmpty(balance))
        {
            return false;
        }
        try
        {
            return Float.parseFloat(balance) <= lowBalanceThreshold;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    public static Handler getHandler(BillInfoActivity activity)
    {
        return activity.handler;
    }

    public static View getBannerView(BillInfoActivity activity)
    {
        return activity.bannerView;
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
