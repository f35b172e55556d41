/*
 * Decides whether the home promotion slot is shown and keeps its display state in one JSON string
 * saved through PackageLauncher. loadConfig compares the delivered config with the saved copy by
 * "id": a new id replaces the saved copy, and the same id keeps the saved count and lastshow.
 * getShowableRec, disableRec and recordShown all read and rewrite that string, so recordShown
 * after a display lowers the count that getShowableRec checks next time. openAction turns a slot's
 * type and action into an activity launch.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldato.optimizer.web.WebBrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页运营位相关的辅助函数
 */
public class HomeOpsHelper {
    /*获取json配置，若有更新，需要更新本地的配置文件*/
    public static JSONObject loadConfig(Context context) {
        // With no delivered config the result is null, even when a saved copy exists.
        JSONObject jsonFromAPK = RecommendProvider.getHomeOpsRecommend(context);
        JSONObject jsonReturn = null;
        if (jsonFromAPK != null) {
            //读取下发的配置
            String idFromAPK = jsonFromAPK.optString("id");
            //读SP的
            String strFromSP = PackageLauncher.getHomeOpsRecId(context);
            String idFromSP = null;

            // A saved string that fails to parse leaves both jsonReturn and idFromSP null, so the
            // delivered config wins below.
            try {
                jsonReturn = new JSONObject(strFromSP);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonReturn = null;
            }

            if (jsonReturn != null)
                idFromSP = jsonReturn.optString("id");

            // optString gives an empty string for a missing id, so idFromAPK is never null; a
            // different or absent saved id discards the saved count and lastshow in favour of the
            // delivered values.
            if (!(idFromAPK.equals(idFromSP))) {
                // 若有更新，需要写到sp，否则直接使用sp的配置
                jsonReturn = jsonFromAPK;
                PackageLauncher.setHomeOpsRecId(context, jsonFromAPK.toString());
            }

        }

        return jsonReturn;
    }

    /**
     * An empty action gives false; a cached entry gives true without further work; otherwise
     * ImageLoader decides.
     */
    public static boolean isResolvable(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        } else if (ImageLoader.isCached(action)) {
            return true;
        } else {
            return ImageLoader.canLoad(context, action);
        }
    }

    /**
     * @param context
     * @return 返回符合展示条件的推广位
     */
    public static HomeOpsRecBean getShowableRec(Context context) {
        JSONObject jsonObject = loadConfig(context);
        HomeOpsRecBean bean = null;

        if (jsonObject != null) {
            String idFromAPK = jsonObject.optString("id", String.valueOf(0));

            //判断时间间隔
            long currentTime = System.currentTimeMillis();
            // Missing lastshow and interval default to 0, so a first display passes; with lastshow
            // 1000 and interval 500 the slot stays hidden until the clock reaches 1500.
            long lastShowTime = jsonObject.optLong("lastshow", 0);
            long interval = jsonObject.optLong("interval", 0);
            //距离上次展示的时间,超过了间隔才展示
            if (currentTime >= interval + lastShowTime) {
                //判断时间
                long startTime = jsonObject.optLong("startTime");
                // Both bounds are inclusive, and a missing endTime reads as 0, which rejects every
                // current time.
                long endTime = jsonObject.optLong("endTime");
                //大于开始时间，小于结束时间
                if (currentTime >= startTime && currentTime <= endTime) {
                    //判断剩余展示次数
                    int count = jsonObject.optInt("count", 0);

                    // Zero or less hides the slot, including values that recordShown pushes below
                    // zero.
                    if (count > 0) {
                        bean = new HomeOpsRecBean();
                        bean.id = jsonObject.optString("id");
                        bean.count = jsonObject.optInt("count");
                        bean.interval = jsonObject.optLong("interval");
                        bean.text = jsonObject.optString("text");
                        bean.picUrl = jsonObject.optString("pic");
                        bean.action = jsonObject.optString("action");
                        bean.type = jsonObject.optInt("type");
                        bean.startTime = jsonObject.optLong("startTime");
                        bean.endTime = jsonObject.optLong("endTime");

                        //更新SP的配置内容
                        PackageLauncher.setHomeOpsRecId(context, jsonObject.toString());
                    }
                }
            }


        }
        return bean;
    }

    /**
     * recId must not be null, since equals is called on it; a matching id gets count 0, which
     * hides the slot, and a different id rewrites the config unchanged.
     */
    public static void disableRec(Context context, String recId) {
        JSONObject jsonObject = loadConfig(context);
        if (jsonObject != null) {
            String strID = jsonObject.optString("id", String.valueOf(0));
            //若与当前ID相同，则要关闭
            if (recId.equals(strID)) {
                try {
                    jsonObject.put("count", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //无论如何，都要写入SP。
            PackageLauncher.setHomeOpsRecId(context, jsonObject.toString());
        }
    }

    /**
     * Type 1 opens action as a URL in WebBrowserActivity; type 2 tries it as an intent action,
     * then as an activity class name in this context's package; any other type leaves intent null
     * and nothing starts.
     */
    public static void openAction(Context context, int type, String action) {
        Intent intent = null;
        if (!TextUtils.isEmpty(action)) {
            switch (type) {
                case 1:
                    intent = new Intent();
                    intent.setClass(context, WebBrowserActivity.class);
                    intent.putExtra("extra_url", action);
                    break;
                case 2:
                    intent = new Intent();
                    if (!TextUtils.isEmpty(action)) {
                        // 先按action构造intent，无法解析时按activity类名构造
                        intent = new Intent(action);
                        boolean isCanLunch = IntentUtil.canResolve(context, intent);
                        if (!isCanLunch) {
                            intent = new Intent();
                            intent.setClassName(context, action);
                        }
                    }

                    break;
            }

            // The canResolve check keeps an unresolvable intent from reaching startActivity.
            if (intent != null && IntentUtil.canResolve(context, intent)) {
                context.startActivity(intent);
            }
        }
    }

    //记录一次展示：剩余次数减一，并更新上次展示时间
    public static void recordShown(Context context) {
        // Reads the saved string directly rather than through loadConfig; for example count 3
        // becomes 2 and lastshow becomes the current time.
        String strFromSP = PackageLauncher.getHomeOpsRecId(context);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strFromSP);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            int count = jsonObject.optInt("count", 0);
            try {
                jsonObject.put("count", --count);
                jsonObject.put("lastshow", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //更新次数
            PackageLauncher.setHomeOpsRecId(context, jsonObject.toString());
        }


    }

}
