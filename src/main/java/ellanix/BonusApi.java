package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.external.NewYearBonus;
import com.daldato.optimizer.utils.HttpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bonus server: fetch draws a bonus for one of today's shakes, claim redeems a drawn bonus for
 * the signed-in user.
 */
public class BonusApi {
    static final String FETCH_URL = ServerUrls.BASE + "/bonus/fetch";
    static final String CLAIM_URL = ServerUrls.BASE + "/bonus/claim";

    /** The bonus drawn (kept as pending when its status is 2), or null when none could be had. */
    public static NewYearBonus fetch(Context context) {
        if (BonusHelper.getPoints(context) < 1) {
            return null;
        }
        try {
            String params = HttpUtils.buildParam("uid", AccountHelper.getInstance(context).getUid());
            JsonResponseParser parser = new JsonResponseParser();
            JSONObject response = parser.parse(HttpUtils.post(context, FETCH_URL, "", params));
            if (!parser.isSuccess()) {
                return null;
            }
            NewYearBonus bonus = BonusStore.fromJson(response);
            BonusHelper.usePoint(context);
            if (bonus.status == 2) {
                BonusStore.save(context, bonus);
                BonusHelper.setClaimed(context, false);
            }
            return bonus;
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The server's answer: 200 claimed now, 436 claimed before, 433 no such bonus waiting; -1 when
     * the server could not be reached. A claimed bonus takes status 3 and its redeem code.
     */
    public static int claim(Context context, NewYearBonus bonus) {
        if (bonus == null) {
            return 433;
        }
        try {
            AccountHelper account = AccountHelper.getInstance(context);
            String params = HttpUtils.buildParam("id", String.valueOf(bonus.id)) + "&"
                    + HttpUtils.buildParam("uid", account.getUid()) + "&"
                    + HttpUtils.buildParam("bduss", account.getToken());
            JsonResponseParser parser = new JsonResponseParser();
            JSONObject response = parser.parse(HttpUtils.post(context, CLAIM_URL, "", params));
            int code = parser.getErrorCode();
            if (code == 200 || code == 436) {
                bonus.status = 3;
                bonus.redeemCode = response.optString("redeemCode", bonus.redeemCode);
            }
            return code;
        } catch (IOException e) {
            return -1;
        } catch (JSONException e) {
            return -1;
        }
    }
}
