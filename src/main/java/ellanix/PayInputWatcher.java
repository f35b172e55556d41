/*
 * Checks text typed into the bill-pay screen and updates that activity's state as the text
 * changes. beforeTextChanged stores the text through setResultText, and afterTextChanged reads it
 * back with getResultText, so both callbacks share that slot on the activity. inputType, set
 * through setInputTypeFor, chooses the check. Type 1 checks an 11-character number against a
 * pattern. Type 2 checks a verification code, whose allowed length depends on the provider.
 */
package ellanix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillPayActivity;

public class PayInputWatcher implements TextWatcher {

    final NetFlowShopBillPayActivity activity;

    /**
     * Starts at 0, which matches neither check, so afterTextChanged changes nothing until
     * setInputTypeFor sets the type to 1 or 2.
     */
    private int inputType;
    
    private PayInputWatcher(NetFlowShopBillPayActivity ctx) {
        activity = ctx;
    }

    /**
     * The PayOperationRunnable argument is never read.
     */
    public PayInputWatcher(NetFlowShopBillPayActivity ctx, PayOperationRunnable ignored) {
        this(ctx);
    }
    
    public static void setInputTypeFor(PayInputWatcher w, int t) {
        w.setInputType(t);
    }

    private void setInputType(int type) {
        this.inputType = type;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves s on the activity; afterTextChanged checks this saved value rather than its own
        // Editable parameter.
        NetFlowShopBillPayActivity.setResultText(activity, s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (NetFlowShopBillPayActivity.getResultText(activity) != null) {
            //进行长度验证
            if (inputType == 1) {
                // Exactly 11 characters are matched against the pattern: a 1, then 3, 4, 5 or 8,
                // then nine digits. So "13812345678" passes and "12812345678" fails.
                if (NetFlowShopBillPayActivity.getResultText(activity).length() == 11) {
                    NetFlowShopBillPayActivity.setGetVerifyCode(activity, NetFlowUtils.matchesPattern(NetFlowShopBillPayActivity.getResultText(activity).toString(), 
                        "^[1][3458][0-9]{9}$"));
                    //判定为有效
                    if (NetFlowShopBillPayActivity.isGetVerifyCode(activity)) {
                        // Only a match marks the number as needing a check and hides the hint; a
                        // failed match only stores false.
                        NetFlowShopBillPayActivity.setNeedCheckPhone(activity, true);
                        NetFlowShopBillPayActivity.getHintText(activity).setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Any length other than 11 clears the verify flag and calls setEditLockedFor
                    // on the verification-code field with true. The hint is hidden only when the
                    // field is empty.
                    NetFlowShopBillPayActivity.setGetVerifyCode(activity, false);
                    NetFlowShopBillPayActivity.setEditLockedFor(activity, NetFlowShopBillPayActivity.getVerificationCodeEdit(activity), true);
                    if (NetFlowShopBillPayActivity.getResultText(activity).length() == 0)
                        NetFlowShopBillPayActivity.getHintText(activity).setVisibility(View.INVISIBLE);
                }
            }
            //验证码验证
            if (inputType == 2) {
                // Provider 2 accepts 1 to 6 digits, such as "123456"; every other provider needs
                // exactly 4 digits, such as "1234".
                if (NetFlowShopBillPayActivity.getProvider(activity) == 2) {
                    if (NetFlowShopBillPayActivity.getResultText(activity).length() >= 1 && NetFlowShopBillPayActivity.getResultText(activity).length() <= 6) {
                        // A code made only of digits hides the price text and, when the number
                        // does not need checking, calls setButtonEnabledFor on the confirm button
                        // with false. A non-digit character shows the price text.
                        if (NetFlowUtils.matchesPattern(NetFlowShopBillPayActivity.getResultText(activity).toString(), "[0-9]{1,6}")) {
                            NetFlowShopBillPayActivity.getPriceText(activity).setVisibility(View.INVISIBLE);
                            if (!NetFlowShopBillPayActivity.isNeedCheckPhone(activity))
                                NetFlowShopBillPayActivity.setButtonEnabledFor(activity, NetFlowShopBillPayActivity.getConfirmBuyButton(activity), false);
                        } else {
                            NetFlowShopBillPayActivity.getPriceText(activity).setVisibility(View.VISIBLE);
                        }
                    } else if (NetFlowShopBillPayActivity.getResultText(activity).length() < 1) {
                        // Empty text calls setButtonEnabledFor with true and hides the price text;
                        // text longer than 6 characters changes nothing.
                        NetFlowShopBillPayActivity.setButtonEnabledFor(activity, NetFlowShopBillPayActivity.getConfirmBuyButton(activity), true);
                        NetFlowShopBillPayActivity.getPriceText(activity).setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (NetFlowShopBillPayActivity.getResultText(activity).length() == 4) {
                        if (NetFlowUtils.matchesPattern(NetFlowShopBillPayActivity.getResultText(activity).toString(), "[0-9]{4}")) {
                            NetFlowShopBillPayActivity.getPriceText(activity).setVisibility(View.INVISIBLE);
                            if (!NetFlowShopBillPayActivity.isNeedCheckPhone(activity))
                                NetFlowShopBillPayActivity.setButtonEnabledFor(activity, NetFlowShopBillPayActivity.getConfirmBuyButton(activity), false);
                        } else {
                            NetFlowShopBillPayActivity.getPriceText(activity).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any length other than 4, such as 0 or 7, calls setButtonEnabledFor with
                        // true; only an empty field also hides the price text.
                        NetFlowShopBillPayActivity.setButtonEnabledFor(activity, NetFlowShopBillPayActivity.getConfirmBuyButton(activity), true);
                        if (NetFlowShopBillPayActivity.getResultText(activity).length() == 0)
                            NetFlowShopBillPayActivity.getPriceText(activity).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

}
