package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.netflowmgr.util.Constant;
import com.daldato.optimizer.ui.DxRevealButton;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.LoadingDialog;
import ellanix.PayInputWatcher;
import ellanix.PayOperationRunnable;
import ellanix.ResultCallback3;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.UiHandler;
import ellanix.VerifyCodeCountDownTimer;

/**
 * 充值的界面
 */
public class NetFlowShopBillPayActivity extends BaseActivity implements View.OnClickListener, ActionCallback, ActivityHook,
        ResultCallback3 {
    /**
     * Pay screen flow: check the number's carrier, fetch a verification code, then confirm the
     * purchase. Background results arrive in onResult and are turned into UI messages for
     * handleMessage.
     */
    private DxTitleBar mTitleBar;
    /** 充值的运营商，1表示联通，2表示电信 */
    private int mProvider;
    /** 流量的大小 */
    private String mFlowSize;
    /** 流量的费用 */
    private String mFlowMoney;
    /** 是否需要检查手机号码所属的运营商 */
    private boolean mNeedCheckPhone = true;
    private boolean mGetVerifyCode = false;

    /** 手机号码 */
    private String mPhoneNumber = null;
    /** 验证码 */
    private String mVerifyCode = null;
    /** txt的描述 */
    private TextView mDescriptionTxt;
    /** 价格的描述 */
    private TextView mPriceTxt;
    /** 提示的描述 */
    private TextView mHintTxt;
    /** 手机号码的输入框 */
    private EditText mPhoneNumEdit;
    /** 验证码的输入框 */
    private EditText mVerificationCodeEdit;
    /** 获取验证码的按钮 */
    private DxRevealButton mPhoneCodeBut;
    /** 确认充值的按钮 */
    private DxRevealButton mConfirmBuyBut;

    private VerifyCodeCountDownTimer mTimer;
    /** 输入手机号码发生变化的时候 */
    private PayInputWatcher mPhoneNumWatcherInput;
    /** 输入验证码发生变化的时候 */
    private PayInputWatcher mCodeWatchInput;

    /** 存放获取验证码时返回的内容 */
    private String mVerifyToken;
    /** 存放产品代码 */
    private String mProductCode;
    private CharSequence mResultText;

    /** 描述是充值哪个运营商的流量 */
    private String mPrice = null;

    private String mPromptMsg = null;
    /** 记录操作的类型 */
    private int mOperationType;
    private UiHandler mHandler = new UiHandler(this);
    private LoadingDialog mLoadingDialog;
    private StatsReporter mStatsReporter;

    // Accessors used by the helper classes of this screen.
    public static int setOperationType(NetFlowShopBillPayActivity activity, int operationType) {
        activity.mOperationType = operationType;
        return operationType;
    }

    public static CharSequence setResultText(NetFlowShopBillPayActivity activity, CharSequence resultText) {
        activity.mResultText = resultText;
        return resultText;
    }

    public static String getPhoneNumber(NetFlowShopBillPayActivity activity) {
        return activity.mPhoneNumber;
    }

    public static void setEditLockedFor(NetFlowShopBillPayActivity activity, EditText editText, boolean locked) {
        activity.setEditLocked(editText, locked);
    }

    public static void setButtonEnabledFor(NetFlowShopBillPayActivity activity, DxRevealButton button, boolean enabled) {
        activity.setButtonEnabled(button, enabled);
    }

    public static boolean setGetVerifyCode(NetFlowShopBillPayActivity activity, boolean getVerifyCode) {
        activity.mGetVerifyCode = getVerifyCode;
        return getVerifyCode;
    }

    public static String getProductCode(NetFlowShopBillPayActivity activity) {
        return activity.mProductCode;
    }

    public static boolean setNeedCheckPhone(NetFlowShopBillPayActivity activity, boolean needCheckPhone) {
        activity.mNeedCheckPhone = needCheckPhone;
        return needCheckPhone;
    }

    public static String getVerifyCode(NetFlowShopBillPayActivity activity) {
        return activity.mVerifyCode;
    }

    public static String getVerifyToken(NetFlowShopBillPayActivity activity) {
        return activity.mVerifyToken;
    }

    public static DxRevealButton getPhoneCodeButton(NetFlowShopBillPayActivity activity) {
        return activity.mPhoneCodeBut;
    }

    public static EditText getPhoneNumEdit(NetFlowShopBillPayActivity activity) {
        return activity.mPhoneNumEdit;
    }

    public static CharSequence getResultText(NetFlowShopBillPayActivity activity) {
        return activity.mResultText;
    }

    public static boolean isGetVerifyCode(NetFlowShopBillPayActivity activity) {
        return activity.mGetVerifyCode;
    }

    public static TextView getHintText(NetFlowShopBillPayActivity activity) {
        return activity.mHintTxt;
    }

    public static EditText getVerificationCodeEdit(NetFlowShopBillPayActivity activity) {
        return activity.mVerificationCodeEdit;
    }

    public static int getProvider(NetFlowShopBillPayActivity activity) {
        return activity.mProvider;
    }

    public static TextView getPriceText(NetFlowShopBillPayActivity activity) {
        return activity.mPriceTxt;
    }

    public static boolean isNeedCheckPhone(NetFlowShopBillPayActivity activity) {
        return activity.mNeedCheckPhone;
    }

    public static DxRevealButton getConfirmBuyButton(NetFlowShopBillPayActivity activity) {
        return activity.mConfirmBuyBut;
    }

    /**
     * The loading dialog is dismissed first for every message, so each result ends the spinner
     * shown by the confirm click.
     */
    @Override
    public void handleMessage(Message msg) {

        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
        switch (msg.what) {
            case 401:// 获取验证码失败
                ToastUtil.show(this, getString(R.string.netflow_get_verification_code_fail), Toast.LENGTH_LONG);
                setButtonEnabled(mPhoneCodeBut, false);
                mStatsReporter.report("nfbuy", "nfb_vcf", 1);
                break;
            case 201:// 获取验证码成功
                if (mPhoneNumEdit.isFocusable()) {
                    setEditLocked(mPhoneNumEdit, true);
                }
                if (!mVerificationCodeEdit.isFocusable()) {
                    setEditLocked(mVerificationCodeEdit, false);
                    mVerificationCodeEdit.requestFocus();
                }
                if (mTimer != null) {
                    mTimer.start();
                }
                ToastUtil.show(this, getString(R.string.netflow_get_verification_code_success), Toast.LENGTH_LONG);
                break;
            case 203:// 流量充值成功
                ToastUtil.show(this, getString(R.string.netflow_buy_success), Toast.LENGTH_LONG);
                mStatsReporter.report("nfbuy", "nfb_cfs", 1);
                finish();
                break;
            case 403:// 流量充值失败
                ToastUtil.show(this, getString(R.string.netflow_buy_fail), Toast.LENGTH_LONG);
                break;
            // 446 and 447 come from onResult for result codes 2 and 3. mOperationType decides
            // which button they act on.
            case 446:
                ToastUtil.show(this, getString(R.string.netflow_overed_limit), Toast.LENGTH_LONG);
                if (mOperationType == Constant.FLOW_BUY_OPERATION_TYPE.CONFIRM_BUY.ordinal()) {
                    setButtonEnabled(mConfirmBuyBut, false);
                } else {
                    setButtonEnabled(mPhoneCodeBut, false);
                }
                break;
            case 447:
                ToastUtil.show(this, getString(R.string.netflow_in_due), Toast.LENGTH_LONG);
                if (mOperationType == Constant.FLOW_BUY_OPERATION_TYPE.CONFIRM_BUY.ordinal()) {
                    setButtonEnabled(mConfirmBuyBut, false);
                } else {
                    setButtonEnabled(mPhoneCodeBut, false);
                }
                break;
            case 402:// 提示与手机号码归属不同运营商的提示语
                mHintTxt.setVisibility(View.VISIBLE);
                setButtonEnabled(mPhoneCodeBut, false);
                mStatsReporter.report("nfbuy", "nfb_pni", 1);
                break;
            // After a passing check the code request is sent straight away. Later clicks then skip
            // the carrier check because mNeedCheckPhone is false.
            case 202: // 号码校验通过，获取验证码
                mNeedCheckPhone = false;// 即不需要再检查号码的合法性。
                sendOperation(Constant.FLOW_BUY_OPERATION_TYPE.GET_VERIFY_CODE.ordinal());
                break;
            case 436:
                ToastUtil.show(this, getString(R.string.netflow_cancel_orders_other), Toast.LENGTH_LONG);
                mPhoneCodeBut.setText(R.string.netflow_get_verification_again);
                setButtonEnabled(mPhoneCodeBut, false);
                break;
            case 435:
                ToastUtil.show(this, getString(R.string.netflow_cancel_orders_success), Toast.LENGTH_LONG);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.oem_activity_netflow_buy_pay_flow_set);
        // Views must exist before initData, which writes text into mHintTxt and mDescriptionTxt.
        initViews();
        initData();
    }

    private void initViews() {
        mTitleBar = (DxTitleBar)findViewById(R.id.netflow_buy_pay_activity_titlebar);
        mTitleBar.setActionCallback((ActionCallback)this);
        mTitleBar.setTitleText(R.string.netflow_go_customer_service);
        mTitleBar.setSettingTipVisible(false);
        mDescriptionTxt = (TextView)findViewById(R.id.netflow_buy_pay_flow_set_description);
        mPhoneNumEdit = (EditText)findViewById(R.id.netflow_fill_right_phone_num);
        mHintTxt = (TextView)findViewById(R.id.netflow_prompt_txt);
        mVerificationCodeEdit = (EditText)findViewById(R.id.netflow_fill_ver_code_edit);
        mPriceTxt = (TextView)findViewById(R.id.netflow_pay_and_buy_flow_price);
        mPriceTxt.setText(this.getString(R.string.netflow_shop_total_price));
        mPhoneCodeBut = (DxRevealButton)findViewById(R.id.netflow_get_right_ver_code);
        mPhoneCodeBut.setOnClickListener(this);// 注册自己的监听
        mConfirmBuyBut = (DxRevealButton)findViewById(R.id.netflow_confirm_user_buy_status);
        mConfirmBuyBut.setOnClickListener(this);
        setButtonEnabled(mConfirmBuyBut, true);
        mLoadingDialog = new LoadingDialog(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to provider 1 when the extra is missing.
        mProvider = IntentExtrasReader.getIntExtra(intent, "provider", 1);
        mFlowSize = IntentExtrasReader.getStringExtra(intent, "flowsetsize");
        mFlowMoney = IntentExtrasReader.getStringExtra(intent, "flowsetmoney");
        mProductCode = IntentExtrasReader.getStringExtra(intent, "productcode");
        updatePriceText(mProvider);
        // Counts down 60000 ms in 1000 ms ticks, which gives 60 ticks. It is started only on a
        // successful code request (message 201).
        mTimer = new VerifyCodeCountDownTimer(this, 60000L, 1000L);
        mPhoneNumWatcherInput = new PayInputWatcher(this, null);
        // Input type 1 marks the phone watcher and type 2 the code watcher.
        PayInputWatcher.setInputTypeFor(mPhoneNumWatcherInput, 1);
        mPhoneNumEdit.addTextChangedListener(mPhoneNumWatcherInput);

        mCodeWatchInput = new PayInputWatcher(this, null);
        PayInputWatcher.setInputTypeFor(mCodeWatchInput, 2);
        mVerificationCodeEdit.addTextChangedListener(mCodeWatchInput);
        // Provider 2 codes are up to 6 characters long; all other providers are capped at 4.
        if (mProvider == 2) {
            mVerificationCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        } else {
            mVerificationCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        }
        setEditLocked(mVerificationCodeEdit, true);// 第一次进来以后,只有号码能够输入

        mStatsReporter = StatsReporter.getInstance(this);

    }

    /**
     * Only providers 1 and 2 set mPrice, mPromptMsg and the hint text.
     */
    private void updatePriceText(int provider) {
        if (provider == 2) {
            mPrice = getString(R.string.netflow_buy_price_for_cn_telecom_formated, mFlowSize, mFlowMoney);
            mPromptMsg = getString(R.string.constant_operation_str);
            mHintTxt.setText(mPromptMsg);
        }

        if (provider == 1) {
            mPrice = getString(R.string.netflow_buy_prince_for_cu_unicom_formated, mFlowSize, mFlowMoney);
            mPromptMsg = getString(R.string.constant_cu_str);
            mHintTxt.setText(mPromptMsg);
        }

        mDescriptionTxt.setText(Html.fromHtml(mPrice));

    }

    @Override
    protected void onDestroy() {
        // Cancelled here so the countdown stops ticking after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.netflow_confirm_user_buy_status:
                // A number kept from an earlier code request is reused. The field is read only
                // when none was stored.
                if (mPhoneNumber == null || mPhoneNumber.isEmpty()) {
                    mPhoneNumber = mPhoneNumEdit.getEditableText().toString();
                }
                // 确认用户购买
                mVerifyCode = mVerificationCodeEdit.getEditableText().toString();
                // This dialog stays up until handleMessage receives the next result.
                mLoadingDialog.setMessage(this.getString(R.string.netflow_shop_confirm_buy_and_pay));
                mLoadingDialog.show();
                setEditLocked(mPhoneNumEdit, false);
                sendOperation(Constant.FLOW_BUY_OPERATION_TYPE.CONFIRM_BUY.ordinal());
                mStatsReporter.report("nfbuy", "nfb_cfb", 1);
                break;
            case R.id.netflow_get_right_ver_code:
                // mGetVerifyCode is set from outside through setGetVerifyCode. When it is false,
                // only the hint is shown and the code field stays locked.
                if (mGetVerifyCode) {
                    mHintTxt.setVisibility(View.INVISIBLE);
                    if (mNeedCheckPhone) {
                        mPhoneNumber = mPhoneNumEdit.getEditableText().toString();
                        sendOperation(Constant.FLOW_BUY_OPERATION_TYPE.CHECK_PHONENUM.ordinal());
                    } else {
                        sendOperation(Constant.FLOW_BUY_OPERATION_TYPE.GET_VERIFY_CODE.ordinal());
                    }
                    setButtonEnabled(mPhoneCodeBut, true);
                    mStatsReporter.report("nfbuy", "nfb_vcc", 1);
                } else {
                    mHintTxt.setVisibility(View.VISIBLE);
                    setEditLocked(mVerificationCodeEdit, true);
                }

                break;

            default:
                break;
        }
    }

    private void setButtonEnabled(DxRevealButton button, boolean enabled) {
        button.setClickable(!enabled);
        button.setEnabled(!enabled);
    }

    @Override
    public void onFinish() {
        finish();

    }

    /**
     * Each operation is a new PayOperationRunnable queued on the background executor at priority
     * 4. Its result comes back through onResult.
     */
    private void sendOperation(int operationType) {
        TaskExecutor taskExcutor = TaskExecutor.getInstance();
        PayOperationRunnable mRunnable = new PayOperationRunnable(this, operationType);
        taskExcutor.executeBkgWithPriority(mRunnable, 4);
    }

    /**
     * 设置输入框是否锁定
     */
    private void setEditLocked(EditText editText, boolean locked) {
        // Both flags are set, so a locked field can take focus neither by keyboard nor by touch.
        editText.setFocusable(!locked);
        editText.setFocusableInTouchMode(!locked);
    }

    /**
     * obj must be a String. A null obj posts no message at all. Codes 2 and 3 are handled the same
     * way for every operation type. All other results are read according to mOperationType.
     */
    @Override
    public void onResult(Object obj, int msg) {
        if (obj != null) {
            String response = (String)obj;
            if (msg == 2) {
                mHandler.sendEmptyMessage(446);
                return;
            } else if (msg == 3) {
                mHandler.sendEmptyMessage(447);
                return;
            }
            if (mOperationType == Constant.FLOW_BUY_OPERATION_TYPE.CHECK_PHONENUM.ordinal()) {
                // 检查手机号码
                if (msg == 0 && isValidCarrier(response)) {
                    mHandler.sendEmptyMessage(202);
                } else {
                    mHandler.sendEmptyMessage(402);
                }
            } else if (mOperationType == Constant.FLOW_BUY_OPERATION_TYPE.GET_VERIFY_CODE.ordinal()) {
                // 获取验证码
                if (msg == 0) {
                    mVerifyToken = response;
                    mHandler.sendEmptyMessage(201);
                } else {
                    mHandler.sendEmptyMessage(401);
                }

            } else {
                // 确认购买
                if (msg == 0) {
                    mHandler.sendEmptyMessage(203);
                } else {
                    mHandler.sendEmptyMessage(403);
                }
            }

        }

    }

    /**
     * 检查说明选择的运营商跟手机号码归属的运营商是否相同
     */
    private boolean isValidCarrier(String response) {
        // The response is trimmed before comparing. Providers other than 1 and 2 never match.
        if (response.trim().equals("联通") && mProvider == 1) {
            return true;
        }
        if (response.trim().equals("电信") && mProvider == 2) {
            return true;
        }
        return false;
    }

}
