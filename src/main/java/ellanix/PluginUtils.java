package ellanix;

import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUtils {
    /**
     * 错误码的集合
     */
    private static final ArrayList<Integer> codes = new ArrayList<Integer>();
    
    /**
     * 增加一个错误码
     * 
     * @param code 增加的错误码
     */
    public static void addCode(int code) {
        synchronized (codes) {
            codes.add(code);
        }
    }
    
    /**
     * 清空错误的集合
     */
    public static void clearCodes() {
        synchronized (codes) {
            codes.clear();
        }
    }

    /**
     * 上报错误代码
     * 
     * @param action 动作名, 啥动作引起的错误
     * @param key 参数名
     */
    public static void reportCodes(Context context, String action, String key) {
        try {
            JSONObject json = new JSONObject();
            int codesSize = codes.size();

            if (codesSize == 0) {
                json.put(key, "[]");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append('[');

                int i = 0;
                synchronized (codes) {
                    codesSize = codes.size();
                    for (Integer code : codes) {
                        sb.append(code);
                        if (++i == codesSize) {
                            break;
                        }
                        sb.append(',');
                    }
                    codes.clear();
                }

                sb.append(']');

                json.put(key, sb.toString());
            }

            StatsReporter sr = StatsReporter.getInstance(context);

            sr.report(action, json);
        } catch (JSONException e) {
            PluginLog.w("PluginUtils", "json error", e);
        }
    }

    /**
     * The share type of a page's share name: "all" -1 (the list of types), "weibo" 1, "wechat" 2,
     * "timeline" 3, "tencent" 6; -2 for any other name.
     */
    public static int getShareType(String name) {
        String[] names = {"all", "weibo", "wechat", "timeline", "tencent"};
        int[] types = {-1, 1, 2, 3, 6};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return types[i];
            }
        }
        return -2;
    }

    /**
     * The intent of an intent URI ("intent:#Intent;action=...;end" or a plain URI to view).
     */
    public static Intent parseIntent(String uri) throws URISyntaxException {
        return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
    }

}
