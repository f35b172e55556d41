package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.AlertDialogBuilder;
import ellanix.AppContextHolder;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.LegacySmsHelper;
import ellanix.NetCorrectHelper;
import ellanix.NetFlowOverlayManager;
import ellanix.NetFlowUtils;
import ellanix.NetCorrectOpenListener;
import ellanix.NetworkUtils2;
import ellanix.OpenNetworkSettingsListener;
import ellanix.OpenUsageSettingsListener;
import ellanix.LoadOperatorTask;
import ellanix.OperatorConfig;
import ellanix.ProvinceTables;
import ellanix.SendSmsPayloadTask;
import ellanix.SmsSender;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;

import org.json.JSONObject;

/**
 * Screen that checks the SIM, network and usage-correction state before loading operator data. It
 * also receives carrier reply SMS through the static onSmsReceived.
 */
public class NetFlowShopBillBuyActivity extends BaseActivity implements View.OnClickListener, ActionCallback {

    /**
     * These two fields are static, so they outlive this activity and are shared by every instance
     * and by onSmsReceived.
     */
    private static String mCachedNumber = "";
    private static String LastSender = "";

    private ScrollView mScrollView;
    private DXLoadingInside mLoadingView;
    private DXEmptyView mEmptyView;

    private ImageButton mSettingButton;
    private DxTitleBar mTitleBar;

    private int mOperatorType;
    private boolean mLoaded = false;
    private TextView mOperatorText;
    private int mSimSlot = 0;
    private LinearLayout mContentLayout;
    private LayoutInflater mInflater;

    private String mSettingTip;

    // Accessors used by the helper classes of this screen.
    public static AlertDialogBuilder setShopDialog(NetFlowShopBillBuyActivity activity, AlertDialogBuilder dialog) {
        activity.mShopDialog = dialog;
        return dialog;
    }

    public static String setSettingTip(NetFlowShopBillBuyActivity activity, String tip) {
        activity.mSettingTip = tip;
        return tip;
    }

    public static String setCachedNumber(String number) {
        mCachedNumber = number;
        return number;
    }

    public static void reload(NetFlowShopBillBuyActivity activity) {
        activity.refreshContent();
    }

    public static void sendBuySmsFor(NetFlowShopBillBuyActivity activity, String smsText, String destAddr) {
        activity.sendBuySms(smsText, destAddr);
    }

    public static int getSimSlot(NetFlowShopBillBuyActivity activity) {
        return activity.mSimSlot;
    }

    public static String getLastSender() {
        return LastSender;
    }

    public static String setLastSender(String sender) {
        LastSender = sender;
        return sender;
    }

    public static DXLoadingInside getLoadingView(NetFlowShopBillBuyActivity activity) {
        return activity.mLoadingView;
    }

    public static String getCachedNumber() {
        return mCachedNumber;
    }

    public static int getOperatorType(NetFlowShopBillBuyActivity activity) {
        return activity.mOperatorType;
    }

    public static LayoutInflater getInflater(NetFlowShopBillBuyActivity activity) {
        return activity.mInflater;
    }

    public static AlertDialogBuilder getShopDialog(NetFlowShopBillBuyActivity activity) {
        return activity.mShopDialog;
    }

    public static LinearLayout getContentLayout(NetFlowShopBillBuyActivity activity) {
        return activity.mContentLayout;
    }

    public static DXEmptyView getEmptyView(NetFlowShopBillBuyActivity activity) {
        return activity.mEmptyView;
    }

    public static ScrollView getScrollView(NetFlowShopBillBuyActivity activity) {
        return activity.mScrollView;
    }

    public static ImageButton getTitleSettingButton(NetFlowShopBillBuyActivity activity) {
        return activity.mSettingButton;
    }

    public static DxTitleBar getTitleBarView(NetFlowShopBillBuyActivity activity) {
        return activity.mTitleBar;
    }

    public static AlertDialogBuilder getSettingDialog(NetFlowShopBillBuyActivity activity) {
        return activity.mSettingDialog;
    }

    @Override
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        setContentView(R.layout.oem_activity_netflow_buy);

        mInflater = getLayoutInflater();

        // init titlebar
        mTitleBar = (DxTitleBar)findViewById(R.id.titlebar);
        // The setting button must be registered here, before getSettingButton below can return it.
        mTitleBar.setActionCallback((ActionCallback)this).setSettingButton(R.drawable.dx_titlebar_setting, this);

        mSettingButton = mTitleBar.getSettingButton();
        if (NetFlowOverlayManager.getInstance(this).isOverlayTipFirst()) {
            mTitleBar.setSettingTipVisible(true);
        } else {
            mTitleBar.setSettingTipVisible(false);
        }
        mEmptyView = (DXEmptyView)findViewById(R.id.empty_view);
        mLoadingView = (DXLoadingInside)findViewById(R.id.loading_view);

        mScrollView = (ScrollView)findViewById(R.id.netflow_latest_month_traffic_scrollview);
        mContentLayout = (LinearLayout)findViewById(R.id.content_layout);
        mOperatorText = (TextView)findViewById(R.id.netflow_operator_text);

        StatsReporter.getInstance(this).report("nfbuy", "nfb_fwe", 1);// 手机充值界面验证加入统计

        refreshContent();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Re-read on every resume, so a mode changed elsewhere shows up when the user returns.
        // Mode 1 and 2 get their own labels; any other value, including 0, falls to the last
        // branch.
        mOperatorType = NetCorrectHelper.getNetCorrectMode(this, mSimSlot);
        String carrier = "";
        if (mOperatorType == 1) {
            carrier = "联通";
            String netflow_operator = this.getString(R.string.netflow_operator, carrier);
            mOperatorText.setText(netflow_operator);
        } else if (mOperatorType == 2) {
            carrier = "电信";
            String netflow_operator = this.getString(R.string.netflow_operator, carrier);
            mOperatorText.setText(netflow_operator);
        } else {
            carrier = "移动";
            String netflow_operator = this.getString(R.string.netflow_operator, carrier);
            mOperatorText.setText(netflow_operator);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 triggers a reload. Other results are ignored.
        if (requestCode == 100) {
            refreshContent();
        }
    }

    /**
     * The checks run in a fixed order: SIM first, then network, then correction state. Only when
     * all three pass is LoadOperatorTask started, and it fills the content asynchronously.
     */
    private void refreshContent() {

        // Both conditions must hold before the SIM is treated as missing; an unavailable SIM with
        // any other state falls through to the network check.
        if (!LegacySmsHelper.isSimAvailable(this) && LegacySmsHelper.getSimState(this) == -1) {

            mScrollView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setImage(R.drawable.dx_empty_imageleft);
            mEmptyView.setTips(R.string.netflow_no_sim);
            mEmptyView.setButtonVisibility(false);

        } else if (!NetworkUtils2.isOnline(this)) {
            mScrollView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setImage(R.drawable.dx_empty_imagecenter);
            mEmptyView.setTips(R.string.net_no_network);
            mEmptyView.setButtonVisibility(false);
            mEmptyView.setOnClickListener(new OpenNetworkSettingsListener(this));
            ToastUtil.show(this, R.string.netflow_no_network2, Toast.LENGTH_SHORT);
        } else {
            boolean isNetCorrectOkay = NetCorrectHelper.isNetCorrectActive(this, mSimSlot);
            if (!isNetCorrectOkay) {
                mScrollView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setImage(R.drawable.dx_empty_imageleft);
                mEmptyView.setTips(R.string.netflow_auth_needed);
                mEmptyView.setButtonVisibility(true);
                mEmptyView.setButtonText(R.string.netflow_check);
                mEmptyView.setButtonOnClickListener(new NetCorrectOpenListener(this));
            } else {
                (new LoadOperatorTask(this, null)).execute();

            }

        }
        // Runs after every branch, so the title-bar spinner is hidden whichever state is shown.
        if (mTitleBar != null) {
            mTitleBar.showProgress(false);
        }
    }

    private AlertDialogBuilder mSettingDialog;

    @Override
    public void onClick(View v) {
        if (v == mSettingButton) {
            mTitleBar.setSettingTipVisible(false);

            // The dialog is built once and reused. Title, message and button are re-applied on
            // every click, so the current mSettingTip is always shown.
            if (mSettingDialog == null) {
                mSettingDialog = new AlertDialogBuilder(this);
            }

            mSettingDialog.setTitle(R.string.netflow_usage_settings);

            mSettingDialog.setMessage(mSettingTip, 8.0F, 1.0F);
            mSettingDialog.setButton(R.string.global_dialog_ok, new OpenUsageSettingsListener(this));
            // Returning here also skips the setOverlayTipFirst call below.
            if (mSettingDialog.isShowing()) {
                return;
            }

            mSettingDialog.show();
        }

        // This runs for any click that reaches it, not only clicks on the setting button.
        NetFlowOverlayManager.getInstance(NetFlowShopBillBuyActivity.this).setOverlayTipFirst(false);
    }

    private static final String ACTION_BUY_SMS_SEND = "com.daldato.optimizer.action.BUY_NETFLOW_SEND";

    /**
     * FLAG_ONE_SHOT lets this PendingIntent fire only once, so a fresh one is built for each send.
     */
    private static PendingIntent buildSmsPendingIntent() {
        return PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, new Intent(ACTION_BUY_SMS_SEND),
                PendingIntent.FLAG_ONE_SHOT);
    }

    private AlertDialogBuilder mShopDialog;

    /**
     * Does nothing when NetFlowUtils.isAccessEnabled() is false. Any exception from the send
     * becomes a toast and is not rethrown.
     */
    private void sendBuySms(String smsText, String destAddr) {
        if (NetFlowUtils.isAccessEnabled()) {

            try {
                SmsSender.send(destAddr, smsText, buildSmsPendingIntent());
            } catch (Exception e) {
                ToastUtil.show(this, R.string.netflow_shop_sms_send_fail, Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * Only handles SMS arriving within 180000 ms (3 minutes) after the overlay time recorded by
     * NetFlowOverlayManager.
     */
    public static void onSmsReceived(Context context, Intent intent) {
        if (System
                .currentTimeMillis() - NetFlowOverlayManager.getInstance(context).getOverlayOvertime() <= 180000L
                && null != intent && null != intent.getAction()) {
            // Each entry of "pdus" is cast to byte[], and one SMS may arrive split across several
            // of them.
            Object messages[] = (Object[])IntentExtrasReader.getSerializableExtra(intent, "pdus");
            if (messages != null) {
                SmsMessage smsMessage[] = new SmsMessage[messages.length];
                for (int n = 0; n < smsMessage.length; n++) {
                    smsMessage[n] = SmsMessage.createFromPdu((byte[])messages[n]);
                }
                StringBuilder totalMessage = new StringBuilder();
                String sender = "";
                SmsMessage received[] = smsMessage;
                int count = received.length;
                // The body parts are joined in PDU order. sender ends up as the address of the
                // last part that did not throw. A part that throws NullPointerException adds
                // nothing.
                for (int index = 0; index < count; index++) {
                    SmsMessage msg = received[index];
                    try {
                        sender = msg.getDisplayOriginatingAddress();
                        totalMessage.append(msg.getDisplayMessageBody());
                    } catch (NullPointerException e) {
                    }
                }
                // These are prefix checks, so "1000" also matches longer numbers such as 10000 or
                // 1000123.
                if (sender.startsWith("10086") || sender.startsWith("10010") || sender.startsWith("1000")) {
                    LastSender = sender;
                    // When offline the text is parked in NetFlowOverlayManager instead of being
                    // posted, so it is not lost.
                    if (!NetworkUtils2.isOnline(context)) {
                        NetFlowOverlayManager.getInstance(context).setOverlaySmsInfo(totalMessage.toString());
                    } else {
                        postSmsPayload(context, totalMessage.toString());
                    }
                }
            }
        }
    }

    /**
     * Posting runs on a background executor, so it never blocks the broadcast caller.
     */
    private static void postSmsPayload(Context context, String sms) {
        TaskExecutor taskExcutor = TaskExecutor.getInstance();
        taskExcutor.executeBkg(new SendSmsPayloadTask(context, sms));
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Returns null if any step throws, such as an index outside the string arrays. Callers must
     * handle null.
     */
    public static JSONObject buildRequestJson(Context context, String netFlowType) {

        JSONObject json = new JSONObject();

        OperatorConfig operator = OperatorConfig.getInstance(context);
        try {
            // Exactly one of "refuelType" or "type" (16) is written, never both.
            if (!TextUtils.isEmpty(netFlowType)) {
                json.put("refuelType", netFlowType);
            } else {
                json.put("type", 16);
            }
            // The same category index picks the vendor array and the isp entry, so both arrays
            // must stay in the same order.
            int index = operator.getCategoryIndex();
            json.put("brands", context.getResources().getStringArray(ProvinceTables.vendorArrayIds[index])[operator.getSubtypeIndex()]);
            json.put("isp", context.getResources().getStringArray(R.array.netflow_category_isp_array)[index]);
            json.put("location", operator.getOperatorName());

        } catch (Exception e) {
            json = null;
        }
        return json;
    }
}
