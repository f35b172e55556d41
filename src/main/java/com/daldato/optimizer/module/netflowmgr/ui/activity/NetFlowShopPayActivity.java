/*
 * Shows a product passed in the launching Intent, lets the user pick a payment method, and drives
 * the payment through background runnables whose outcomes come back as messages. startPay runs a
 * PayRequestRunnable, and onResult forwards each step code to the UiHandler. handleMessage then
 * reads the returned order data and branches by pay method and channel into an AlipayRunnable or a
 * browser screen. Two further message codes, 11 and 15, carry the payment result, which swaps the
 * form for a result panel, and a lottery URL, which shows a one-shot lottery button. finish is
 * overridden so that any exit after order data was accepted returns RESULT_OK with the shop type.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.ActivityHook;
import ellanix.AlipayResult;
import ellanix.TrafficSummary;
import ellanix.AlipayRunnable;
import ellanix.BaseActivity;
import ellanix.CommonUtils;
import ellanix.FetchPayInfoRunnable;
import ellanix.IntentExtrasReader;
import ellanix.LoadingDialog;
import ellanix.Logger4;
import ellanix.NetFlowUtils;
import ellanix.NetflowEntry;
import ellanix.NetflowStatReporter;
import ellanix.PackageHelper;
import ellanix.PaymentMethodAdapter;
import ellanix.PayRequestRunnable;
import ellanix.ResultCallback3;
import ellanix.SizeFormatter3;
import ellanix.SubmitOrderRunnable;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.UiHandler;
import ellanix.WebBrowserIntents;

import org.json.JSONObject;

public class NetFlowShopPayActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionCallback, ActivityHook, ResultCallback3 {

    private ListView denominationList;

    private TextView amountText;

    private TextView denominationText;

    private TextView discountText;

    private LinearLayout payForm;

    private RelativeLayout resultLayout;

    private ImageView resultIcon;

    private TextView resultText;

    private Button payButton;

    private ImageView lotteryButton;

    private UiHandler handler;

    private LoadingDialog progressDialog;

    /**
     * Product read from the Intent by bindProduct. It stays null if the "bundle_phone" bundle is
     * absent, and most handlers below read it without a check.
     */
    private TrafficSummary product;

    // 是否已经付费
    private boolean paid;

    /**
     * Built from product.usedBytes in bindProduct; it holds the selected method that startPay
     * sends.
     */
    private PaymentMethodAdapter denominationAdapter;

    /**
     * Set to true once the returned order has all four fields non-blank, before the channel is
     * chosen. Only finish reads it, to decide whether to report RESULT_OK.
     */
    private boolean paySucceeded;

    /**
     * Filled by message 15 and cleared by openLottery, so the link can be opened once. onResume
     * hides the button while it is empty.
     */
    private String lotteryUrl;

    /**
     * Static accessors that let other classes reach the product and the handler; product is null
     * until bindProduct runs with extras.
     */
    public static TrafficSummary getProduct(NetFlowShopPayActivity activity) {
        return activity.product;
    }

    public static UiHandler getHandler(NetFlowShopPayActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nf_net_flow_shop_pay_activity_019c);
        // The handler is created before initViews and bindProduct, so it exists before any click
        // can start a task that posts to it.
        handler = new UiHandler(this);
        initViews();
        bindProduct();
    }

    private void initViews() {
        ActionBarUtils.addTitleButton(this, R.id.titlebar, R.string.nf_net_flow_shop_pay_activity_0854, this);
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle(R.string.nf_net_flow_shop_pay_activity_0831);
        payButton = (Button) findViewById(R.id.nf_net_flow_shop_pay_activity_0680);
        denominationList = (ListView) findViewById(R.id.nf_net_flow_shop_pay_activity_067b);
        amountText = (TextView) findViewById(R.id.nf_net_flow_shop_pay_activity_0674);
        denominationText = (TextView) findViewById(R.id.nf_net_flow_shop_pay_activity_0675);
        discountText = (TextView) findViewById(R.id.nf_net_flow_shop_pay_activity_0678);
        payForm = (LinearLayout) findViewById(R.id.nf_net_flow_shop_pay_activity_067a);
        resultLayout = (RelativeLayout) findViewById(R.id.nf_net_flow_shop_pay_activity_067c);
        resultIcon = (ImageView) findViewById(R.id.nf_net_flow_shop_pay_activity_067e);
        resultText = (TextView) findViewById(R.id.nf_net_flow_shop_pay_activity_067f);
        lotteryButton = (ImageView) findViewById(R.id.nf_net_flow_shop_pay_activity_067d);
        lotteryButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        denominationList.setOnItemClickListener(this);
    }

    private void bindProduct() {
        Bundle extras = IntentExtrasReader.getBundleExtra(getIntent(), "bundle_phone");
        if (extras != null) {
            // When extras exist, they must hold "bundle_phone_item", because product.category is
            // read immediately. Later handlers read product without a null check.
            product = (TrafficSummary) extras.getParcelable("bundle_phone_item");
            amountText.setText(String.format(getString(R.string.nf_net_flow_shop_pay_activity_084f), product.category));
            // packageName serves as the shop type for stats. The value "2" selects a different
            // denomination format.
            String shopType = product.packageName;
            if (shopType.equals("2")) {
                denominationText.setText(String.format(getString(R.string.nf_net_flow_shop_pay_activity_084e), product.appLabel));
            } else {
                denominationText.setText(String.format(getString(R.string.nf_net_flow_shop_pay_activity_0849), product.appLabel));
            }
            // The discount line and the method adapter both come from product.usedBytes;
            // formatRate is called with false here.
            String couponInfo = NetFlowUtils.formatRate(this, product.usedBytes, false);
            discountText.setText(couponInfo);
            denominationAdapter = new PaymentMethodAdapter(this, product.usedBytes);
            Logger4.debug("NetFlowShopPayActivity", "prodDenominationPrice : "
                    + product.appLabel + ",prodAmount : " + product.usedBytes);
            denominationList.setAdapter(denominationAdapter);
            // 商品购买界面显示的记录
            NetflowStatReporter.recordSmsStat(this, shopType, "nfs_pec");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the button only when the URL is empty keeps it visible once message 15 has set
        // the URL. It is hidden again after openLottery clears the URL and the browser returns.
        if (TextUtils.isEmpty(lotteryUrl)) {
            lotteryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            // After showPayResult sets paid, the same button closes the screen instead of starting
            // a second payment.
            if (!paid) {
                startPay();
            } else {
                finish();
            }
        } else if (v == lotteryButton) {
            openLottery();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (denominationAdapter != null) {
            denominationAdapter.selectMethod(position);
        }
    }

    private void startPay() {
        // The dialog stays up until handleMessage dismisses it on the next message, whatever its
        // code.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();
        // 支付开始的记录
        NetflowStatReporter.recordSmsStat(this, product.packageName, "nfs_ocac");
        // This path needs both product and denominationAdapter to have been set by bindProduct.
        String method = denominationAdapter.getSelectedMethod();
        // With no method selected, message 4 is posted; that dismisses the dialog and shows the
        // usual failure toast.
        if (TextUtils.isEmpty(method)) {
            handler.sendEmptyMessage(4);
            // 支付失败（获取订单ID失败）的记录
            NetflowStatReporter.recordSmsStat(this, product.packageName, "nfs_pgfc");
        } else {
            PayRequestRunnable runnable = new PayRequestRunnable(this, method);
            // PayRequestRunnable runs on the executor's UI path at priority 10.
            TaskExecutor.getInstance().executeUiWithPriority(runnable, 10);
        }
    }

    @Override
    public void onResult(Object o, int step) {
        // Only step 0 sends the message that carries the result object. Steps 1 to 4 post empty
        // messages with the same code, and any other step posts nothing.
        Message msg = Message.obtain();
        msg.obj = o;
        if (step == 0) {
            msg.what = 0;
            handler.sendMessage(msg);
        } else if (step == 1) {
            handler.sendEmptyMessage(1);
        } else if (step == 2) {
            handler.sendEmptyMessage(2);
        } else if (step == 3) {
            handler.sendEmptyMessage(3);
        } else if (step == 4) {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message dismisses the progress dialog first, including the lottery message 15.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        final Object o = msg.obj;
        // product must be non-null here, because packageName is read before the switch for every
        // message code.
        String shopType = product.packageName;
        switch (msg.what) {
            case 0:
                NetflowEntry orderData = (NetflowEntry) o;
                Logger4.debug("NetFlowShopPayActivity", "handleMessage orderData : " + orderData);
                // A null or incomplete order reposts message 4, which comes back through this
                // method and shows the failure toast.
                if (orderData == null) {
                    handler.sendEmptyMessage(4);
                    return;
                }
                // The NetflowEntry fields are read as order id (name), pay method (address), pay
                // channel (note) and pay info (extra).
                String orderId = orderData.name;
                String orderPayMethod = orderData.address;
                String orderPayChannel = orderData.note;
                String orderPayInfo = orderData.extra;
                Logger4.debug("NetFlowShopPayActivity",
                        "handleMessage returnType : " + orderPayMethod + ",payCode : "
                                + orderPayChannel + ",payInfo : " + orderPayInfo);
                if (SizeFormatter3.isBlank(orderPayMethod) || SizeFormatter3.isBlank(orderPayChannel)
                        || SizeFormatter3.isBlank(orderPayInfo) || SizeFormatter3.isBlank(orderId)) {
                    handler.sendEmptyMessage(4);
                    return;
                }
                // 生成订单、获取支付信息成功的记录
                NetflowStatReporter.recordSmsStat(this, product.packageName, "nfs_ocsc");
                // This is set before the channel check, so even the unmatched-channel branch makes
                // finish return RESULT_OK.
                paySucceeded = true;
                // Method and channel must match as pairs: "0" with "ZFB", "1" with "BFB", "2" with
                // "YL". For example, method "1" with channel "ZFB" matches none of them and only
                // shows the failure toast.
                if (orderPayMethod.equals(String.valueOf(0)) && orderPayChannel.equals("ZFB")) {
                    startAlipayPay(orderPayInfo, orderId, orderPayChannel);
                    // 开始支付宝支付的记录
                    NetflowStatReporter.recordSmsStat(this, shopType, "nfs_patc");
                } else if (orderPayMethod.equals(String.valueOf(1))
                        && orderPayChannel.equals("BFB")) {
                    // The pay info goes to the browser intent directly and the screen finishes, so
                    // no result panel is shown for this path.
                    launchIntent(WebBrowserIntents.createIntent(this, getString(R.string.nf_net_flow_shop_pay_activity_0848),
                            orderPayInfo, false, true));
                    // 开始百付宝支付的记录
                    NetflowStatReporter.recordSmsStat(this, shopType, "nfs_pbtc");
                    finish();
                } else if (orderPayMethod.equals(String.valueOf(2))
                        && orderPayChannel.equals("YL")) {
                    String titlebar = getString(R.string.nf_net_flow_shop_pay_activity_0857);
                    // Here the pay info is first wrapped into a page by generatePayHtml with the
                    // title string, and that page is shown in the browser.
                    String content = NetFlowUtils.generatePayHtml(this, orderPayInfo, titlebar);
                    Intent intent = WebBrowserIntents.createIntent(this, titlebar, content, false,
                            false);
                    // 开始银联支付的记录
                    NetflowStatReporter.recordSmsStat(this, shopType, "nfs_pytc");
                    launchIntent(intent);
                    finish();
                } else {
                    ToastUtil.showToast(this, getString(R.string.nf_net_flow_shop_pay_activity_084d), Toast.LENGTH_SHORT);
                }
                break;
            case 1:
            case 3:
            case 4:
                ToastUtil.showToast(this, getString(R.string.nf_net_flow_shop_pay_activity_084d), Toast.LENGTH_SHORT);
                break;
            case 2:
                ToastUtil.showToast(this, getString(R.string.nf_net_flow_shop_pay_activity_083a), Toast.LENGTH_SHORT);
                break;
            case 11:
                // Message 11 must carry a Bundle with the order id and code, plus a String obj
                // holding the raw result. A missing bundle or any blank field reposts message 4.
                Bundle data = msg.getData();
                if (data == null) {
                    handler.sendEmptyMessage(4);
                    return;
                }
                String entityId = data.getString("bundle_pay_order_id");
                String category = data.getString("bundle_pay_order_code");
                if (SizeFormatter3.isBlank(category) || SizeFormatter3.isBlank(entityId)) {
                    handler.sendEmptyMessage(4);
                    return;
                }
                // The status parsed from msg.obj picks the panel: "9000", "8000", or anything
                // else, which is shown with code 4000.
                String payResult = new AlipayResult((String) msg.obj).getStatus();
                if (TextUtils.equals(payResult, String.valueOf(9000))) {
                    // SubmitOrderRunnable starts only when CommonUtils.hasPermission passes; the
                    // result panel is shown either way.
                    if (CommonUtils.hasPermission(this)) {
                        startBankPay(entityId, category);
                    }
                    showPayResult(9000);
                    // 支付宝支付成功的记录
                    NetflowStatReporter.recordSmsStat(this, shopType, "nfs_pasc");
                } else if (TextUtils.equals(payResult, String.valueOf(8000))) {
                    showPayResult(8000);
                    // 支付宝等待支付结果确认的记录
                    NetflowStatReporter.recordSmsStat(this, shopType, "nfs_pacc");
                } else {
                    showPayResult(4000);
                    // 支付宝支付失败的记录
                    NetflowStatReporter.recordSmsStat(this, shopType, "nfs_pafc");
                }
                // This records whether the named package is installed. The checked exception from
                // JSONObject.put is only printed, so the result panel stays as shown.
                try {
                    JSONObject info = new JSONObject();
                    info.put("install", PackageHelper.isPackageInstalled(this,
                            "com.eg.android.AlipayGphone"));
                    // 支付宝安装情况的记录
                    NetflowStatReporter.recordSmsStatWithData(this, product.packageName, "nfs_snsc",
                            info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                // 获取抽奖Url成功
                lotteryUrl = (String) o;
                Logger4.debug("NetFlowShopPayActivity", "loadLotteryConfig mLotteryUrl :"
                        + lotteryUrl);
                lotteryButton.setVisibility(View.VISIBLE);
                // 出现抽奖的记录
                NetflowStatReporter.recordSmsStat(this, shopType, "nfs_pls");
                break;
            default:
                break;
        }
    }

    private void startAlipayPay(String info, String id, String category) {
        AlipayRunnable runnable = new AlipayRunnable(this, info, id, category);
        TaskExecutor.getInstance().executeUiWithPriority(runnable, 10);
    }

    private void startBankPay(String id, String category) {
        // The runnable takes category first and id second, the reverse of this method's
        // parameters, and runs on the background path at priority 10.
        SubmitOrderRunnable runnable = new SubmitOrderRunnable(this, category, id);
        TaskExecutor.getInstance().executeBkgWithPriority(runnable, 10);
    }

    private void requestLottery() {
        // Started only from the 9000 branch of showPayResult.
        FetchPayInfoRunnable runnable = new FetchPayInfoRunnable(this);
        TaskExecutor.getInstance().executeUiWithPriority(runnable, 10);
    }

    private void openLottery() {
        if (!TextUtils.isEmpty(lotteryUrl)) {
            launchIntent(WebBrowserIntents.createIntent(this, "", lotteryUrl, true, false));
            if (product != null) {
                // 抽奖链接打開的记录
                NetflowStatReporter.recordSmsStat(this, product.packageName, "nfs_plc");
            }
            // Clearing the URL makes the link single-use, and onResume hides the button when this
            // screen returns.
            lotteryUrl = null;
        }
    }

    private void showPayResult(int payResult) {
        // paid turns the pay button into a close button. The form is swapped for the result panel
        // for all three codes.
        paid = true;
        payForm.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        switch (payResult) {
            case 9000:
                resultIcon.setImageResource(R.drawable.nf_net_flow_shop_pay_activity_0445);
                resultText.setText(getString(R.string.nf_net_flow_shop_pay_activity_0852));
                payButton.setText(getString(R.string.nf_net_flow_shop_pay_activity_084c));
                // Only the 9000 panel asks for a lottery link.
                requestLottery();
                break;
            case 8000:
                resultIcon.setImageResource(R.drawable.nf_net_flow_shop_pay_activity_0443);
                resultText.setText(getString(R.string.nf_net_flow_shop_pay_activity_084b));
                payButton.setText(getString(R.string.nf_net_flow_shop_pay_activity_0847));
                break;
            case 4000:
                resultIcon.setImageResource(R.drawable.nf_net_flow_shop_pay_activity_0443);
                resultText.setText(getString(R.string.nf_net_flow_shop_pay_activity_084d));
                payButton.setText(getString(R.string.nf_net_flow_shop_pay_activity_0847));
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
    public void onBackPressed() {
        // Activity.onBackPressed finishes the activity, so back presses also pass through the
        // finish override below.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // RESULT_OK with the shop type is returned only when product exists and order data was
        // accepted. Otherwise no result is set here, leaving the platform's default cancelled
        // result.
        if (product != null && paySucceeded) {
            Intent intent = new Intent();
            intent.putExtra("netflow_shop_type", product.packageName);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }
}
