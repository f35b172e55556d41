/*
 * Builds the recommendation cards for one scene from two stored JSON strings: a reference map from
 * scene to card ids, and a details array describing each card. getCards turns local ids into bare
 * native beans and resolves the rest through buildCard. buildCard enforces the show count, time
 * window and interval limits, and bumps the stored counters. The edited details array is then
 * written back, so a call that returns a remote card also records that showing.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationalRecommendUtils {
    /**
     * Returns null when the reference map is empty or the scene has no ids. Otherwise it returns a
     * list, which is empty when every remote card is filtered out.
     */
    public static ArrayList getCards(Context context, String scene) {
        HashMap hashMap = parseCardMap(context);
        if (hashMap.size() == 0) {
            return null;
        }

        ArrayList ret = new ArrayList();

        // The details string is parsed once and shared by every buildCard call, and those calls
        // edit its objects in place. If parsing fails the array stays null, so only local cards
        // can be returned.
        String recommendDetails = RecommendPrefs.getRecommendDetails(context);
        JSONArray detailsArray = null;
        if (!TextUtils.isEmpty(recommendDetails)) {
            try {
                detailsArray = new JSONArray(recommendDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayList idList = (ArrayList) hashMap.get(scene);
        if (idList == null || idList.size() == 0) {
            return null;
        }

        for (Object o : idList) {
            // Entries come from parseCardMap as "id,flag". The id is the text before the first
            // comma, and Boolean.valueOf gives true only for "true" in any letter case.
            String id = ((String) o).split(",")[0];
            boolean isLocalCard = Boolean.valueOf(((String) o).split(",")[1]);
            if (isLocalCard) {
                NativeRecommendBean card = new NativeRecommendBean();
                card.cardId = id;
                card.isLocalCard = isLocalCard;
                ret.add(card);
            } else {
                RecommendBaseBean card = buildCard(id, detailsArray);
                if (card != null) {
                    ret.add(card);
                } else
                    continue;
            }
        }

        // Persists the showedCount and lastShow values that buildCard wrote into the array. It is
        // saved whenever it parsed, even if nothing changed.
        if (detailsArray != null) {
            RecommendPrefs.saveRecommendDetails(context, detailsArray.toString());
        }

        return ret;
    }

    /**
     * Turns the reference JSON object into a map. Its keys are scene names and its values are
     * arrays of {id, isLocalCard} objects, which become lists of "id,flag" strings. Invalid JSON
     * gives an empty map. A JSONException part way through keeps the scenes already added.
     */
    private static HashMap parseCardMap(Context context) {
        String referenceMapStr = RecommendPrefs.getRecommendReference(context);
        HashMap referenceMap = new HashMap();
        if (TextUtils.isEmpty(referenceMapStr)) {
            return referenceMap;
        }

        try {
            JSONObject referenceMapObj = new JSONObject(referenceMapStr);
            Iterator it = referenceMapObj.keys();
            while (it.hasNext()) {
                String placeKey = (String) it.next();
                ArrayList idList = new ArrayList();
                JSONArray idArray = referenceMapObj.getJSONArray(placeKey);
                for (int i = 0; i < idArray.length(); i++) {
                    JSONObject idObj = idArray.getJSONObject(i);
                    idList.add(new StringBuffer().append(idObj.optString("id")).append(",")
                            .append(idObj.optBoolean("isLocalCard")).toString());
                }
                referenceMap.put(placeKey, idList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return referenceMap;
    }

    /**
     * Returns a bean for the first details object whose id matches. It returns null when the array
     * is null, no object matches, a limit blocks showing, the type is unknown, or a JSON or
     * null-pointer exception is thrown.
     */
    private static RecommendBaseBean buildCard(String id, JSONArray detailsArray) {
        if (detailsArray == null) {
            return null;
        }

        try {
            for (int i = 0; i < detailsArray.length(); i++) {
                JSONObject detailsObj = detailsArray.getJSONObject(i);
                if (detailsObj == null) {
                    continue;
                }
                if (!detailsObj.optString("id").equals(id)) {
                    continue;
                }

                // 控制 app 内部的次数
                int count = detailsObj.optInt("count");
                int showedCount = detailsObj.optInt("showedCount", 0);
                if (showedCount >= count) {
                    // 展示次数已经达到
                    return null;
                }

                // 控制服务器的时间周期
                long curTime = System.currentTimeMillis();
                // A missing start or end defaults to 0. An end of 0 puts the current time past it,
                // so the card is refused.
                long showStart = detailsObj.optLong("showStart");
                long showEnd = detailsObj.optLong("showEnd");
                // 不在展示时间段内
                if (curTime < showStart || curTime > showEnd) {
                    return null;
                }
                long interval = detailsObj.optLong("interval");
                long lastShow = detailsObj.optLong("lastShow");
                // Both interval checks apply only after a first showing. Example: with lastShow
                // 1000 and interval 500, the card is refused at 1200 and allowed from 1500 on,
                // provided 1500 is not past showEnd.
                if (showedCount > 0 && curTime < (lastShow + interval)) {
                    // 还在展示周期内
                    return null;
                }
                // 下次展示时间超出展示结束时间
                if (showedCount > 0 && showEnd < (lastShow + interval)) {
                    return null;
                }

                // The stored object is updated before the type is checked. An unknown type
                // therefore still has its count and time bumped, and getCards saves that.
                showedCount++;
                detailsObj.put("showedCount", showedCount);
                detailsObj.put("lastShow", curTime);

                int cardType = detailsObj.optInt("cardType");
                RecommendBaseBean card;
                // Type 301 builds a download card and 1 to 300 an action card. Zero, negative and
                // larger values are logged and give null.
                if (cardType == 301) {
                    DownloadRecommendBean downloadCard = new DownloadRecommendBean();
                    card = downloadCard;
                    downloadCard.appName = detailsObj.optString("appName");
                    downloadCard.appVersionName = detailsObj.optString("appVn");
                    downloadCard.appVersionCode = detailsObj.optString("appVc");
                    downloadCard.appPackage = detailsObj.optString("appPkg");
                    downloadCard.appUrl = detailsObj.optString("appUrl");
                    downloadCard.appSize = detailsObj.optLong("appSize");
                    downloadCard.appInstallType = detailsObj.optInt("appInstallType");
                    downloadCard.appAutoDownload = detailsObj.optBoolean("appAutoDownload");
                    fillCardFields(card, detailsObj);
                    return card;
                } else if (cardType > 0 && cardType < 301) {
                    ActionRecommendBean actionCard = new ActionRecommendBean();
                    card = actionCard;
                    actionCard.actionEvent = detailsObj.optString("actionEvent");
                    actionCard.actionParam = detailsObj.optString("actionParam");
                    actionCard.permitText = detailsObj.optString("permitText");
                    actionCard.permitUrl = detailsObj.optString("permitUrl");
                    fillCardFields(card, detailsObj);
                    return card;
                } else {
                    Logger4.error("RelationalRecommendUtils", "unknown cardType : " + cardType);
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Called after the subclass fields are set. showedCount and lastShow are read after
     * buildCard's update, so the bean reflects the current showing. The modifyTime key is stored
     * as lastModified.
     */
    private static void fillCardFields(RecommendBaseBean card, JSONObject detailsObj) {
        card.cardId = detailsObj.optString("id");
        card.cardType = detailsObj.optInt("cardType");
        card.count = detailsObj.optInt("count");
        card.isLocalCard = detailsObj.optBoolean("isLocalCard");
        card.lastModified = detailsObj.optLong("modifyTime");
        card.interval = detailsObj.optLong("interval");
        card.showStart = detailsObj.optLong("showStart");
        card.showEnd = detailsObj.optLong("showEnd");
        card.title = detailsObj.optString("title");
        card.content = detailsObj.optString("content");
        card.buttonText = detailsObj.optString("buttonText");
        card.iconUrl = detailsObj.optString("iconUrl");
        card.showedCount = detailsObj.optInt("showedCount");
        card.lastShow = detailsObj.optLong("lastShow");
    }
}
