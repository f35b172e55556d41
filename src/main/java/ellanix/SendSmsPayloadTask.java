package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;
import com.daldato.optimizer.utils.HttpUtils;

import org.json.JSONObject;

/**
 * Posts an operator's reply to a data plan bought by SMS, with the order it answers (product code,
 * receiver number and price). A reply that can't be posted is parked in NetFlowOverlayManager.
 */
public class SendSmsPayloadTask implements Runnable {
    public static final String REPLY_URL = ServerUrls.BASE + "/shop/billbuy/reply";

    private final Context context;
    private final String sms;

    public SendSmsPayloadTask(Context context, String sms) {
        this.context = context;
        this.sms = sms;
    }

    @Override
    public void run() {
        NetFlowOverlayManager manager = NetFlowOverlayManager.getInstance(context);
        try {
            JSONObject body = new JSONObject();
            body.put("sms", sms);
            body.put("sender", NetFlowShopBillBuyActivity.getLastSender());
            body.put("code", NetFlowShopBillBuyActivity.getCachedNumber());
            body.put("money", manager.getOverlayBugType());
            HttpUtils.post(context, REPLY_URL, body.toString());
        } catch (Exception e) {
            manager.setOverlaySmsInfo(sms);
        }
    }
}
