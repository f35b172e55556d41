package ellanix;

import android.content.Context;

import com.daldato.optimizer.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the data shop's banners and the lottery address offered after a payment from the shop
 * server.
 */
public class ShopDataFetcher {
    static final String BANNER_URL = ServerUrls.BASE + "/shop/banners";
    static final String LOTTERY_URL = ServerUrls.BASE + "/shop/lottery";

    /**
     * Banners as MonitorSetting items (path = image, pattern = link, name = title); empty when the
     * server cannot be reached.
     */
    public static ArrayList fetchList(Context context) {
        ArrayList banners = new ArrayList();
        try {
            JSONArray items = new JSONObject(HttpUtils.get(context, BANNER_URL)).getJSONArray("banners");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                MonitorSetting banner = new MonitorSetting();
                banner.path = item.optString("image", null);
                banner.pattern = item.optString("url", null);
                banner.name = item.optString("title", null);
                banners.add(banner);
            }
        } catch (Exception e) {
            Logger4.debug("ShopDataFetcher", "banners: " + e);
        }
        return banners;
    }

    /** The lottery page address for this device, or null when there is none. */
    public static String fetchToken(Context context) {
        try {
            JSONObject json = new JSONObject(HttpUtils.get(context, LOTTERY_URL,
                    HttpUtils.buildParam("token", LcTokenHelper.getLcToken(context))));
            String url = json.optString("url");
            return url.length() > 0 ? url : null;
        } catch (Exception e) {
            return null;
        }
    }
}
