/*
 * Fetches a token for the pay activity on the calling thread. When the token is not null, it is
 * posted to that activity's handler as message 15. A null token posts no message at all.
 */
package ellanix;

import android.os.Message;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopPayActivity;

public class FetchPayInfoRunnable implements Runnable {

    final NetFlowShopPayActivity activity;

    public FetchPayInfoRunnable(NetFlowShopPayActivity ctx) {
        activity = ctx;
    }

    @Override
    public void run() {
        String token = ShopDataFetcher.fetchToken(activity);
        if (token != null) {
            Message msg = Message.obtain();
            msg.obj = token;
            msg.what = 15;
            NetFlowShopPayActivity.getHandler(activity).sendMessage(msg);
        }
    }

}
