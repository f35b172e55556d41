/*
 * Converts toolbox config items and material groups to and from JSON array strings, packs four ids
 * into a small JSON object and reads them back, builds a position object, and maps category
 * numbers to localized titles. Each to*Json method writes every field under a fixed key, and the
 * matching parse* method reads the same keys, so a key renamed on one side must be renamed on the
 * other. parseIds reads the string that buildIdsJson produces once it is stored in a config item's
 * idJson field.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.toolbox.MaterialGroupItem;
import com.daldato.optimizer.module.toolbox.TBConfigItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TBJsonUtils
{

    /**
     * Writes one object per config, in list order; an empty list yields "[]". A null String field
     * leaves its key out, because JSONObject.put with a null value removes the name.
     */
    public static String toConfigItemsJson(List<TBConfigItem> configs)
        throws JSONException
    {
        JSONArray items = new JSONArray();
        for (TBConfigItem config : configs) {
            JSONObject item = new JSONObject();
            item.put("pkg_name", config.pkgName);
            item.put("app_name", config.appName);
            item.put("app_icon_url", config.appIconUrl);
            item.put("app_desc", config.appDesc);
            item.put("update_desc", config.updateDesc);
            item.put("version_code", config.versionCode);
            item.put("version_name", config.versionName);
            item.put("pkg_size", config.pkgSize);
            item.put("pkg_url", config.pkgUrl);
            item.put("banner_url", config.bannerUrl);
            item.put("need_root", config.needRoot);
            item.put("pkg_type", config.pkgType);
            item.put("pkg_sub_type", config.subType);
            // The id string is stored as a plain string value, not a nested object, and
            // parseConfigItems reads it back with optString.
            item.put("app_ids", config.idJson);
            item.put("app_ratings", config.ratings);
            item.put("app_icon_embedded", config.appIconEmbedded);
            item.put("app_sign", config.appSign);
            // flagType goes under app_label and subType under pkg_sub_type, and parseConfigItems
            // reads these same key names.
            item.put("app_label", config.flagType);
            item.put("app_has_ad", config.hasAd);

            items.put(item);
        }

        return items.toString();
    }

    public static String toMaterialGroupJson(List<MaterialGroupItem> groups)
        throws JSONException
    {
        JSONArray items = new JSONArray();
        for (MaterialGroupItem group : groups) {
            JSONObject item = new JSONObject();
            item.put("m_id", group.id);
            item.put("m_pid", group.pid);
            item.put("m_tid", group.tid);
            item.put("m_title", group.title);
            item.put("m_desc", group.description);
            item.put("m_imgurl", group.imageUrl);
            item.put("m_exchange", group.exchangeType);
            item.put("m_itemcount", group.itemCount);
            item.put("m_tabkey", group.tabKey);
            item.put("m_type", group.type);

            items.put(item);
        }

        return items.toString();
    }

    /**
     * Strict parse: if any element lacks m_id, m_pid, m_tid, m_title, m_exchange, m_itemcount,
     * m_tabkey or m_type, the whole call throws. parseConfigItems is different, because it skips
     * bad entries.
     */
    public static List<MaterialGroupItem> parseMaterialGroups(String jsstr)
        throws JSONException
    {
        List<MaterialGroupItem> groups = new ArrayList<MaterialGroupItem>();
        JSONArray items = new JSONArray(jsstr);
        int size = items.length();
        for (int i = 0; i < size; i++) {
            JSONObject item = items.getJSONObject(i);
            MaterialGroupItem group = new MaterialGroupItem();
            group.id = item.getLong("m_id");
            group.pid = item.getLong("m_pid");
            group.tid = item.getLong("m_tid");
            group.title = item.getString("m_title");
            // A missing m_imgurl or m_desc becomes an empty string, not null.
            group.imageUrl = item.optString("m_imgurl");
            group.description = item.optString("m_desc", "");
            group.exchangeType = item.getString("m_exchange");
            group.itemCount = item.getInt("m_itemcount");
            group.tabKey = item.getString("m_tabkey");
            group.type = item.getInt("m_type");

            groups.add(group);
        }

        return groups;
    }

    /**
     * Lenient parse: a malformed element is logged and skipped, so the result can hold fewer items
     * than the array. Only a top-level string that does not parse as an array makes the call
     * throw.
     */
    public static List<TBConfigItem> parseConfigItems(String jsstr)
        throws JSONException
    {
        List<TBConfigItem> configs = new ArrayList<TBConfigItem>();
        JSONArray items = new JSONArray(jsstr);
        int size = items.length();
        for (int i = 0; i < size; i++) {
            // Declared outside the try so the log line can print the failing element; it stays
            // null if that element is not an object.
            JSONObject item = null;
            try {
                item = items.getJSONObject(i);
                TBConfigItem config = new TBConfigItem();
                // Required keys are pkg_name, app_name, app_icon_url, need_root, pkg_type and
                // app_icon_embedded; if any is missing, the element is dropped.
                config.pkgName = item.getString("pkg_name");
                config.appName = item.getString("app_name");
                config.appIconUrl = item.getString("app_icon_url");
                // Optional text fields fall back to null and optional numbers fall back to 0.
                config.appDesc = item.optString("app_desc", null);
                config.updateDesc = item.optString("update_desc", null);
                config.versionCode = item.optInt("version_code", 0);
                config.versionName = item.optString("version_name", null);
                config.pkgSize = item.optLong("pkg_size", 0);
                config.pkgUrl = item.optString("pkg_url", null);
                config.bannerUrl = item.optString("banner_url", null);
                config.needRoot = item.getBoolean("need_root");
                config.pkgType = item.getInt("pkg_type");
                config.appIconEmbedded = item.getInt("app_icon_embedded");
                config.appSign = item.optString("app_sign", null);
                // These optX calls have no fallback argument, so an absent key gives 0, false or
                // an empty string.
                config.subType = item.optInt("pkg_sub_type");
                config.idJson = item.optString("app_ids");
                config.ratings = item.optString("app_ratings");
                config.hasAd = item.optBoolean("app_has_ad");
                config.flagType = item.optInt("app_label");
                configs.add(config);
            } catch (JSONException e) {
                Logger4.debug("TBJsonUtils", "not correct json config: " + item + " ===" + e);
            }
        }

        return configs;
    }

    /**
     * Builds the object that parseIds reads back. The catch only handles put's declared exception,
     * and any keys already written are still returned.
     */
    public static String buildIdsJson(long projId, long tabId, long listId, long matId) 
    { 
        JSONObject object = new JSONObject();
        try {
            object.put("prj_id", projId);
            object.put("tab_id", tabId);
            object.put("list_id", listId);
            object.put("matr_id", matId);
        } catch (JSONException e) {
            Logger4.error("TBJsonUtils", "unexpected exception", e);
        }

        return object.toString();
    }

    /**
     * Returns the ids in the order prj_id, tab_id, list_id, matr_id. It returns null when idJson
     * does not parse or lacks any of the four keys, so callers must check for null.
     */
    public static long[] parseIds(TBConfigItem config)
    {
        long[] ids = null;
        try {
            JSONObject object = new JSONObject(config.idJson);
            long projId = object.getLong("prj_id");
            long tabId = object.getLong("tab_id");
            long listId = object.getLong("list_id");
            long matId = object.getLong("matr_id");

            ids = new long[] { projId, tabId, listId, matId };
        } catch (JSONException e) {
            Logger4.error("TBJsonUtils", "bad ids json: " + config.idJson, e);
        }

        return ids;
    }

    /**
     * Builds a {pos, name} object from the list position and the group's title. A failure is only
     * printed, and the object is returned with whatever keys were put.
     */
    public static JSONObject buildPositionJson(int position, MaterialGroupItem group)
    {
        JSONObject object = new JSONObject();
        try {
            object.put("pos", position);
            object.put("name", group.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    // category
    public static String getCategoryTitle(Context context, int type)
    {
        // Types 1 to 5 each map to their own string resource; any other type returns null, so
        // callers need a null check.
        String result = null;
        switch (type) {
            case 1:
                result = context.getResources().getString(R.string.toolbox_category_1);
                break;
            case 2:
                result = context.getResources().getString(R.string.toolbox_category_2);
                break;
            case 3:
                result = context.getResources().getString(R.string.toolbox_category_3);
                break;
            case 4:
                result = context.getResources().getString(R.string.toolbox_category_4);
                break;
            case 5:
                result = context.getResources().getString(R.string.toolbox_category_5);
                break;
            default:
                break;
        }

        return result;
    }
}
