package ellanix;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recommendation card of the cloud config (RecommendProvider.loadRecommendByType): its type and
 * the stored JSON object.
 */
public class RecommendCard {
    public int type;
    public JSONObject content;

    /**
     * Null when json is not a JSON object.
     */
    public static RecommendCard fromJson(Context context, String json, int type) {
        try {
            RecommendCard card = new RecommendCard();
            card.type = type;
            card.content = new JSONObject(json);
            return card;
        } catch (JSONException e) {
            return null;
        }
    }
}
