package ellanix;

import com.daldato.dxcordova.Action.Code;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What each page may ask of the plugins, from the rules the browser sets:
 * [{"url":"https://host/*","perm":"all"}, ...]. The first rule whose url pattern ("*" matches any
 * text) matches the page applies; "perm" is "all", or a comma list of action codes such as
 * "info,share". A page no rule matches may use nothing but actions without a code.
 */
public class Authority {
    private static final Authority INSTANCE = new Authority();

    private final ArrayList<Pattern> urls = new ArrayList<Pattern>();
    private final ArrayList<String> perms = new ArrayList<String>();

    public static Authority getInstance() {
        return INSTANCE;
    }

    public synchronized void setRules(JSONArray rules) {
        urls.clear();
        perms.clear();
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule == null || rule.optString("url").length() == 0) {
                continue;
            }
            String[] parts = rule.optString("url").split("\\*", -1);
            StringBuilder regex = new StringBuilder();
            for (int j = 0; j < parts.length; j++) {
                if (j > 0) {
                    regex.append(".*");
                }
                regex.append(Pattern.quote(parts[j]));
            }
            urls.add(Pattern.compile(regex.toString()));
            perms.add("," + rule.optString("perm").toLowerCase(Locale.US).replace(" ", "") + ",");
        }
    }

    /**
     * id names one item of the code (a field of the info plugin, say); a rule grants a code with
     * all its items.
     */
    public synchronized boolean isAllowed(String url, Code code, int id) {
        if (code == Code.UNKNOWN) {
            return true;
        }
        if (url == null) {
            return false;
        }
        for (int i = 0; i < urls.size(); i++) {
            if (urls.get(i).matcher(url).matches()) {
                String perm = perms.get(i);
                return perm.equals(",all,") || perm.contains("," + code.name().toLowerCase(Locale.US) + ",");
            }
        }
        return false;
    }
}
