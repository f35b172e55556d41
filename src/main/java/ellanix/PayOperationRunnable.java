/*
 * Issues one bill-pay request on the calling thread. The request is chosen by comparing the int
 * given at construction with the ordinal of a FLOW_BUY_OPERATION_TYPE constant. Checking the
 * number queries its operator, getting a code creates an order, and confirming submits the
 * payment. Each branch first stores its operation type on the activity, and the activity is also
 * passed as the result callback.
 */
package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillPayActivity;
import com.daldato.optimizer.module.netflowmgr.util.Constant.FLOW_BUY_OPERATION_TYPE;

/**
 * 按操作类型发起对应请求
 */
public class PayOperationRunnable implements Runnable {

    final NetFlowShopBillPayActivity activity;

    final int operationType;

    public PayOperationRunnable(NetFlowShopBillPayActivity ctx, int opType) {
        this.activity = ctx;
        this.operationType = opType;
    }

    @Override
    public void run() {
        // The match is by ordinal, so reordering the enum constants changes which request an int
        // triggers. A value that matches none of the three sends nothing and leaves the stored
        // type unchanged.
        if (operationType == FLOW_BUY_OPERATION_TYPE.CHECK_PHONENUM.ordinal()) {
            NetFlowShopBillPayActivity.setOperationType(activity, FLOW_BUY_OPERATION_TYPE.CHECK_PHONENUM.ordinal());
            PackageApiClient.queryOperator(activity, NetFlowShopBillPayActivity.getPhoneNumber(activity), activity);
        } else if (operationType == FLOW_BUY_OPERATION_TYPE.GET_VERIFY_CODE.ordinal()) {
            NetFlowShopBillPayActivity.setOperationType(activity, FLOW_BUY_OPERATION_TYPE.GET_VERIFY_CODE.ordinal());
            PackageApiClient.createOrder(activity, NetFlowShopBillPayActivity.getPhoneNumber(activity), NetFlowShopBillPayActivity
                .getProductCode(activity), activity);
        } else if (operationType == FLOW_BUY_OPERATION_TYPE.CONFIRM_BUY.ordinal()) {
            NetFlowShopBillPayActivity.setOperationType(activity, FLOW_BUY_OPERATION_TYPE.CONFIRM_BUY.ordinal());
            // Reads the number, verification code, verify token and product code from the
            // activity, so all of them must already be set.
            PackageApiClient.confirmPayment(activity, NetFlowShopBillPayActivity.getPhoneNumber(activity), NetFlowShopBillPayActivity
                .getVerifyCode(activity), NetFlowShopBillPayActivity.getVerifyToken(activity), NetFlowShopBillPayActivity
                .getProductCode(activity), activity);
        }
    }

}
