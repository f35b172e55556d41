package com.daldato.optimizer.module.billguard.billinfo.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bill template sent by the server (response.telFeeTemplate): the groups a parsed bill is shown
 * in ("titles") and the bill items of each group ("items"). An item names the regex groups that
 * fill it; their names end in zh, yy or sy (total, used, remaining), as DataInfo reads them.
 *
 * <pre>
 * {"titles": [{"gid": 1, "title": "...", "id": "activity class or empty", "sort": 1}],
 *  "items": [{"gid": 1, "title": "...", "unit": "...", "sort": 1, "single": false,
 *             "regex": ["flow_zh", "flow_yy", "flow_sy"]}]}
 * </pre>
 */
public class TemplateInfo {

    /**
     * Group title models keyed by gid.
     */
    public HashMap titleModels = new HashMap();

    public ArrayList itemModels = new ArrayList();

    /**
     * Returns null when the template is null or lacks its "titles" or "items" array, or an entry
     * lacks a required key.
     */
    public static TemplateInfo fromJson(JSONObject template) {
        if (template == null) {
            return null;
        }
        TemplateInfo info = new TemplateInfo();
        try {
            JSONArray titles = template.getJSONArray("titles");
            for (int i = 0; i < titles.length(); i++) {
                JSONObject obj = titles.getJSONObject(i);
                TitleModel title = new TitleModel();
                title.gid = obj.getInt("gid");
                title.title = obj.getString("title");
                title.id = obj.optString("id");
                title.sort = obj.optInt("sort");
                info.titleModels.put(Integer.valueOf(title.gid), title);
            }
            JSONArray items = template.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject obj = items.getJSONObject(i);
                ItemModel item = new ItemModel();
                item.gid = obj.getInt("gid");
                item.title = obj.getString("title");
                item.unit = obj.optString("unit");
                item.sort = obj.optInt("sort");
                item.single = obj.optBoolean("single");
                JSONArray regex = obj.optJSONArray("regex");
                if (regex != null) {
                    for (int j = 0; j < regex.length(); j++) {
                        item.regexList.add(regex.getString(j));
                    }
                }
                info.itemModels.add(item);
            }
        } catch (JSONException e) {
            return null;
        }
        return info;
    }

    /**
     * The title of one group of items. id names the screen (activity class) the group opens, or is
     * empty when its rows are not clickable.
     */
    public static class TitleModel {
        public int gid;
        public String title;
        public String id;
        public int sort;
    }

    /**
     * One bill item. regexList holds the names of the regex groups that fill it; a single item is
     * shown as its title only, without amounts.
     */
    public static class ItemModel {
        public int gid;
        public String title;
        public String unit;
        public int sort;
        public boolean single;
        public ArrayList regexList = new ArrayList();
        public DataInfo dataInfo;

        public boolean isSingle() {
            return single;
        }

        public void setDataInfo(DataInfo dataInfo) {
            this.dataInfo = dataInfo;
        }
    }

    /**
     * A group title with the matched items of that group.
     */
    public static class SuperItemModel {
        public String superTitle;
        public String activity;
        public int sort;
        public ArrayList itemList;

        public static SuperItemModel create(String title, String activity, int sort, ArrayList items) {
            SuperItemModel model = new SuperItemModel();
            model.superTitle = title;
            model.activity = activity;
            model.sort = sort;
            model.itemList = items;
            return model;
        }
    }
}
