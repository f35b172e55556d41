/*
 * Runs one payment through the Alipay SDK's PayTask, whose pay call blocks until the payment flow
 * ends, so run() belongs on a worker thread. The raw result string is posted as message 11 to the
 * pay activity's handler, with the order id and order code in the message's data bundle.
 */
package ellanix;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopPayActivity;

public class AlipayRunnable implements Runnable {

    final NetFlowShopPayActivity activity;

    final String payInfo;

    final String orderId;

    final String orderCode;

    public AlipayRunnable(NetFlowShopPayActivity ctx, String info, String id, String code) {
        activity = ctx;
        payInfo = info;
        orderId = id;
        orderCode = code;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        Logger4.info("NetFlowShopPayActivity", "handleMessage payInfo received");
        String result = alipay.pay(payInfo);

        Message msg = Message.obtain();
        msg.what = 11;

        Bundle d = new Bundle();
        d.putString("bundle_pay_order_id", orderId);
        d.putString("bundle_pay_order_code", orderCode);
        msg.setData(d);

        msg.obj = result;
        NetFlowShopPayActivity.getHandler(activity).sendMessage(msg);
    }

}
