package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.external.NewYearBonus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bonuses drawn on this device, kept as JSON in the preferences. Status 2 means drawn and not
 * yet claimed, 3 claimed.
 */
public class BonusStore {
    private static final String PREFS = "new_year_bonus";
    private static final String KEY = "bonuses";

    /** The bonuses waiting to be claimed, newest first; null when there are none. */
    public static synchronized List loadAll(Context context) {
        List pending = new ArrayList();
        JSONArray all = read(context);
        for (int i = all.length() - 1; i >= 0; i--) {
            NewYearBonus bonus = fromJson(all.optJSONObject(i));
            if (bonus.status == 2) {
                pending.add(bonus);
            }
        }
        return pending.isEmpty() ? null : pending;
    }

    /** Stores the bonus, replacing the stored one with the same id. */
    public static synchronized void save(Context context, NewYearBonus bonus) {
        JSONArray all = read(context);
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.optJSONObject(i);
            if (item != null && item.optInt("id") != bonus.id) {
                out.put(item);
            }
        }
        out.put(toJson(bonus));
        PreferenceStore.getInstance().putString(context, PREFS, KEY, out.toString());
    }

    private static JSONArray read(Context context) {
        String text = PreferenceStore.getInstance().getString(context, PREFS, KEY, null);
        try {
            return text != null ? new JSONArray(text) : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    static NewYearBonus fromJson(JSONObject json) {
        NewYearBonus bonus = new NewYearBonus();
        bonus.id = json.optInt("id");
        bonus.bonusLevel = json.optInt("bonusLevel");
        bonus.titleName = json.optString("titleName");
        bonus.redeemCode = json.optString("redeemCode");
        bonus.pullTime = json.optLong("pullTime");
        bonus.status = json.optInt("status");
        return bonus;
    }

    private static JSONObject toJson(NewYearBonus bonus) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", bonus.id);
            json.put("bonusLevel", bonus.bonusLevel);
            json.put("titleName", bonus.titleName);
            json.put("redeemCode", bonus.redeemCode);
            json.put("pullTime", bonus.pullTime);
            json.put("status", bonus.status);
        } catch (JSONException e) {
            // only numbers and strings are put
        }
        return json;
    }
}
