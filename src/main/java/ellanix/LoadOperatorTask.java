package ellanix;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;
import com.daldato.optimizer.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Loads the products of the SIM's operator for the bill-buy screen and lists them: China Unicom and
 * China Telecom products (operator type 1 and 2) come from the "qxgm" channels and go to the pay
 * screen; other operators get the data packs bought by SMS ("jyb" codes).
 */
public class LoadOperatorTask extends AsyncTask<Void, Void, ArrayList> {
    /** Product list of an operator: takes buildRequestJson, answers as BillCodeConfig reads. */
    public static final String PRODUCTS_URL = ServerUrls.BASE + "/shop/billbuy";

    final NetFlowShopBillBuyActivity activity;

    private LoadOperatorTask(NetFlowShopBillBuyActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is ignored; it only selects this public constructor.
     */
    public LoadOperatorTask(NetFlowShopBillBuyActivity activity, Object ignored) {
        this(activity);
    }

    @Override
    protected void onPreExecute() {
        NetFlowShopBillBuyActivity.getScrollView(activity).setVisibility(View.GONE);
        NetFlowShopBillBuyActivity.getEmptyView(activity).setVisibility(View.GONE);
        NetFlowShopBillBuyActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when the request fails or the answer is refused.
     */
    @Override
    protected ArrayList doInBackground(Void... params) {
        JSONObject request = NetFlowShopBillBuyActivity.buildRequestJson(activity, null);
        if (request == null) {
            return null;
        }
        try {
            String response = HttpUtils.post(activity, PRODUCTS_URL, request.toString());
            if (BillCodeConfig.isResponseInvalid(response)) {
                return null;
            }
            int type = NetCorrectHelper.getNetCorrectMode(activity, NetFlowShopBillBuyActivity.getSimSlot(activity));
            if (type == 1 || type == 2) {
                return BillCodeConfig.getChannelList(response, type);
            }
            return BillCodeConfig.parseJybCodes(response);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList products) {
        NetFlowShopBillBuyActivity.getLoadingView(activity).setVisibility(View.GONE);
        if (products == null || products.isEmpty()) {
            // Nothing to list: the empty view offers a retry, which reloads the screen.
            DXEmptyView empty = NetFlowShopBillBuyActivity.getEmptyView(activity);
            empty.setVisibility(View.VISIBLE);
            empty.setImage(R.drawable.dx_empty_imagecenter);
            empty.setTips(R.string.netflow_bill_buy_empty);
            empty.setButtonVisibility(true);
            empty.setButtonText(R.string.netflow_bill_buy_retry);
            empty.setButtonOnClickListener(new BillBuyClickListener(new BillBuyOwner(activity)));
            return;
        }
        BillBuyOwner owner = new BillBuyOwner(activity);
        NetFlowShopBillBuyActivity.getContentLayout(activity).removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            BillCodeInfo info = (BillCodeInfo) products.get(i);
            TextView row = (TextView) NetFlowShopBillBuyActivity.getInflater(activity).inflate(
                    R.layout.netflow_bill_buy_item, NetFlowShopBillBuyActivity.getContentLayout(activity), false);
            row.setText(activity.getString(R.string.netflow_bill_buy_item, info.description, info.amount));
            row.setOnClickListener(new FlowBuyClickListener(owner, info.amount, info.description, info.productCode, info));
            NetFlowShopBillBuyActivity.getContentLayout(activity).addView(row);
        }
        NetFlowShopBillBuyActivity.getScrollView(activity).setVisibility(View.VISIBLE);
    }
}
