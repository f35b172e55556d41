package ellanix;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.daldato.optimizer.module.toolbox.MaterialGroupItem;
import com.daldato.optimizer.module.toolbox.TBConfigItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads toolbox tabs and their items. JSON cached in ToolboxPrefs is used first;
 * CmsRecommendFetcher is called when that cache is empty or cannot be parsed. Only the four tab
 * keys below have cache slots.
 */
public class SafeToolsLoader {
    private static List queryToolboxCache(Context context, String str, String str2) {
        return CmsRecommendFetcher.getInstance(context).loadList(str, str2);
    }

    public static List getToolboxV3(Context context) {
        return loadTabItems(context, "toolbox_v3");
    }

    public static List getToolboxGame(Context context) {
        return loadTabItems(context, "toolbox_game");
    }

    public static List getToolboxApplication(Context context) {
        return loadTabItems(context, "toolbox_application");
    }

    public static List getToolboxTopic(Context context) {
        return loadTabItems(context, "toolbox_topic");
    }

    /**
     * Returns the groups for one tab key. A parse failure counts as an empty cache. If the fetch
     * also gives nothing, the result is null, or the empty parsed list, so callers must handle
     * both.
     */
    public static List loadTabItems(Context context, String str) {
        List parseMaterialGroups;
        String readTabCache = readTabCache(context, str);
        if (!TextUtils.isEmpty(readTabCache)) {
            try {
                parseMaterialGroups = TBJsonUtils.parseMaterialGroups(readTabCache);
            } catch (JSONException e) {
                e.printStackTrace();
                parseMaterialGroups = null;
            }
        } else {
            parseMaterialGroups = null;
        }
        List list2 = parseMaterialGroups;
        // An empty parsed list is refetched just like a missing one.
        if (list2 == null || list2.size() <= 0) {
            // Cached groups are missing, rebuild them from the toolbox data
            List queryToolboxCache = queryToolboxCache(context, "toolbox", str);
            if (queryToolboxCache != null && queryToolboxCache.size() > 0) {
                List arrayList = new ArrayList();
                Iterator it = queryToolboxCache.iterator();
                while (it.hasNext()) {
                    // Every fetched element is cast to ToolboxTopicItem, so any other element type
                    // throws ClassCastException here.
                    ToolboxTopicItem toolboxTopicItem = (ToolboxTopicItem) it.next();
                    MaterialGroupItem materialGroupItem = new MaterialGroupItem();
                    materialGroupItem.id = toolboxTopicItem.id;
                    materialGroupItem.pid = toolboxTopicItem.pid;
                    materialGroupItem.tid = toolboxTopicItem.tid;
                    materialGroupItem.title = toolboxTopicItem.title;
                    materialGroupItem.description = toolboxTopicItem.description;
                    // The tab key is kept so loadGroupItems can fetch this group's page under the
                    // same tab.
                    materialGroupItem.tabKey = str;
                    materialGroupItem.type = toolboxTopicItem.type;
                    if (toolboxTopicItem.stats != null) {
                        // optInt gives 0 when "total" is absent.
                        materialGroupItem.itemCount = toolboxTopicItem.stats.optInt("total");
                    }
                    JSONObject jSONObject = null;
                    try {
                        // A malformed extraJson is only logged and leaves exchangeType unset.
                        // Without it, saveExchangeCache and readCacheByExchangeType find no cache
                        // slot for this group.
                        jSONObject = new JSONObject(toolboxTopicItem.extraJson);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    if (jSONObject != null) {
                        materialGroupItem.exchangeType = jSONObject.optString("classType", "");
                    }
                    if (toolboxTopicItem.imageGroups != null) {
                        // Only image group 3 is used; its first entry becomes the group image.
                        List list3 = (List) toolboxTopicItem.imageGroups.get(3);
                        if (list3 != null && list3.size() > 0) {
                            materialGroupItem.imageUrl = ((ToolboxImageItem) list3.get(0)).url;
                        }
                    }
                    arrayList.add(materialGroupItem);
                }
                list2 = arrayList;
                // The check time is stamped only after a rebuild that produced groups.
                ToolboxPrefs.setCheckTime(context, System.currentTimeMillis());
                // Keys outside the four known tabs are not written, so they are refetched on every
                // call.
                writeTabCache(context, str, list2);
            }
        }
        return list2;
    }

    /**
     * Maps a tab key to its prefs slot. Unknown keys give null, which loadTabItems treats as no
     * cache.
     */
    private static String readTabCache(Context context, String str) {
        String str2 = null;
        if (str.equals("toolbox_v3")) {
            str2 = ToolboxPrefs.getRecommendGroupJson(context);
        } else if (str.equals("toolbox_topic")) {
            str2 = ToolboxPrefs.getTopicGroupJson(context);
        } else if (str.equals("toolbox_game")) {
            str2 = ToolboxPrefs.getGameGroupJson(context);
        } else if (str.equals("toolbox_application")) {
            str2 = ToolboxPrefs.getApplicationGroupJson(context);
        }
        return str2;
    }

    /**
     * Writes nothing for an empty list or a failed serialization, so any older cached value stays
     * in place.
     */
    private static void writeTabCache(Context context, String str, List list) {
        String str2 = null;
        if (list != null && list.size() > 0) {
            try {
                str2 = TBJsonUtils.toMaterialGroupJson(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(str2)) {
            if (str.equals("toolbox_v3")) {
                ToolboxPrefs.setRecommendGroupJson(context, str2);
            } else if (str.equals("toolbox_topic")) {
                ToolboxPrefs.setTopicGroupJson(context, str2);
            } else if (str.equals("toolbox_game")) {
                ToolboxPrefs.setGameGroupJson(context, str2);
            } else if (str.equals("toolbox_application")) {
                ToolboxPrefs.setApplicationGroupJson(context, str2);
            }
        }
    }

    /**
     * Type 102 groups yield at most one topic item, built from the first fetched entry. Other
     * groups keep only ToolboxAppItem entries that convert. Returns null when the fetch is empty,
     * otherwise a list that may be empty.
     */
    public static List loadGroupItems(Context context, MaterialGroupItem materialGroupItem) {
        List arrayList;
        List loadListPage = CmsRecommendFetcher.getInstance(context).loadListPage("toolbox", materialGroupItem.tabKey, materialGroupItem.id, 300);
        List arrayList2 = null;
        if (loadListPage != null && loadListPage.size() > 0) {
            List arrayList3 = new ArrayList();
            if (materialGroupItem.type == 102) {
                CmsItem toolboxItem = (CmsItem) loadListPage.get(0);
                if ((toolboxItem instanceof ToolboxAppTopicItem)) {
                    TBConfigItem convertTopicItem = convertTopicItem((ToolboxAppTopicItem) toolboxItem);
                    if (convertTopicItem != null) {
                        arrayList3.add(convertTopicItem);
                    }
                }
            } else {
                Iterator it = loadListPage.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    if ((next instanceof ToolboxAppItem)) {
                        ToolboxAppItem toolboxAppItem = (ToolboxAppItem) next;
                        // Passing false skips the root and signature fields and drops apps without
                        // image group 1.
                        TBConfigItem convertAppItem = convertAppItem(toolboxAppItem, false, false);
                        if (convertAppItem != null) {
                            // Each item carries the pid, tid, group id and app id so it can be
                            // traced back to its group.
                            convertAppItem.idJson = TBJsonUtils.buildIdsJson(materialGroupItem.pid, materialGroupItem.tid, materialGroupItem.id, toolboxAppItem.id);
                            arrayList3.add(convertAppItem);
                        }
                    }
                }
            }
            arrayList = arrayList3;
            arrayList2 = arrayList;
            // Caching happens only when the fetch returned data. An empty converted list is not
            // stored because toJsonString gives null for it.
            saveExchangeCache(context, materialGroupItem, arrayList2);
        }
        return arrayList2;
    }

    /**
     * The group's exchangeType selects the slot. Groups with a missing or other type are never
     * cached and refetch on every call.
     */
    private static void saveExchangeCache(Context context, MaterialGroupItem materialGroupItem, List list) {
        String json = toJsonString(list);
        if (!TextUtils.isEmpty(json)) {
            if ("toolbox_app_exchange".equals(materialGroupItem.exchangeType)) {
                ToolboxPrefs.setRecommendList(context, json);
            } else if ("toolbox_type_single_topic".equals(materialGroupItem.exchangeType)) {
                ToolboxPrefs.setSingleTopic(context, json);
            } else if ("toolbox_type_game".equals(materialGroupItem.exchangeType)) {
                ToolboxPrefs.setGameList(context, json);
            } else if ("toolbox_type_application".equals(materialGroupItem.exchangeType)) {
                ToolboxPrefs.setApplicationList(context, json);
            }
        }
    }

    /**
     * Returns null for an empty list or a failed serialization.
     */
    private static String toJsonString(List list) {
        String str = null;
        if (list.size() > 0) {
            try {
                str = TBJsonUtils.toConfigItemsJson(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Returns null for a null group, or when both cache and fetch give nothing. With the
     * "filter_assist" flag set, entries for the one listed package are dropped into a new list.
     * Without it, the source list itself is returned.
     */
    public static List loadFilteredItems(Context context, MaterialGroupItem materialGroupItem) {
        List list = null;
        if (materialGroupItem != null) {
            List readItemCache = readItemCache(context, materialGroupItem);
            if (readItemCache == null || readItemCache.size() == 0) {
                readItemCache = loadGroupItems(context, materialGroupItem);
            }
            list = readItemCache;
            if (list != null) {
                List arrayList = new ArrayList();
                boolean readConfigFlag = ConfigUtils.readConfigFlag(context, "filter_assist", false);
                if (readConfigFlag) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        TBConfigItem tBConfigItem = (TBConfigItem) it.next();
                        if (!"com.baidu.appsearch".equals(tBConfigItem.pkgName)) {
                            arrayList.add(tBConfigItem);
                        }
                    }
                } else {
                    arrayList = list;
                }
                return arrayList;
            }
        }
        return list;
    }

    private static List readItemCache(Context context, MaterialGroupItem materialGroupItem) {
        return readCacheByExchangeType(context, materialGroupItem.exchangeType);
    }

    /**
     * A null or unknown exchange type reads nothing. That case, an empty value and a parse failure
     * all return null.
     */
    public static List readCacheByExchangeType(Context context, String str) {
        String str2 = null;
        if ("toolbox_app_exchange".equals(str)) {
            str2 = ToolboxPrefs.getRecommendList(context);
        } else if ("toolbox_type_single_topic".equals(str)) {
            str2 = ToolboxPrefs.getSingleTopic(context);
        } else if ("toolbox_type_game".equals(str)) {
            str2 = ToolboxPrefs.getGameList(context);
        } else if ("toolbox_type_application".equals(str)) {
            str2 = ToolboxPrefs.getApplicationList(context);
        }
        List list = null;
        if (!TextUtils.isEmpty(str2)) {
            try {
                list = TBJsonUtils.parseConfigItems(str2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns null without image group 3. The icon is the 140*140 image, else the last 72*72 or
     * 96*96, else the first image. The banner is 592*125, else 456*96, else null. Example: [72*72
     * A, 456*96 B] gives icon A and banner B.
     */
    public static TBConfigItem convertTopicItem(ToolboxAppTopicItem toolboxAppTopicItem) {
        List list = toolboxAppTopicItem.imageGroups != null ? (List) toolboxAppTopicItem.imageGroups.get(3) : null;
        if (list != null && list.size() != 0) {
            // Pick the icon and banner urls by image size
            String str = ((ToolboxImageItem) list.get(0)).url;
            String str2 = null;
            String str3 = null;
            String str4 = null;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ToolboxImageItem toolboxImageItem = (ToolboxImageItem) it.next();
                if ("140*140".equals(toolboxImageItem.sizeKey)) {
                    str2 = toolboxImageItem.url;
                } else if ("72*72".equals(toolboxImageItem.sizeKey)) {
                    str = toolboxImageItem.url;
                } else if ("456*96".equals(toolboxImageItem.sizeKey)) {
                    str3 = toolboxImageItem.url;
                } else if ("96*96".equals(toolboxImageItem.sizeKey)) {
                    str = toolboxImageItem.url;
                } else if ("592*125".equals(toolboxImageItem.sizeKey)) {
                    str4 = toolboxImageItem.url;
                }
            }
            if (str2 == null) {
                str2 = str;
            }
            if (str4 == null) {
                str4 = str3;
            }
            TBConfigItem tBConfigItem2 = new TBConfigItem();
            tBConfigItem2.pkgType = 0;
            tBConfigItem2.subType = toolboxAppTopicItem.subType;
            tBConfigItem2.pkgName = toolboxAppTopicItem.pkgName;
            tBConfigItem2.appName = toolboxAppTopicItem.appName;
            tBConfigItem2.appIconUrl = str2;
            tBConfigItem2.bannerUrl = str4;
            try {
                // A bad configJson is logged and leaves needRoot at its default.
                tBConfigItem2.needRoot = new JSONObject(toolboxAppTopicItem.configJson).optBoolean("isRoot", false);
            } catch (Exception e) {
                Logger4.warn("DX3YToolbox", "not expected json: " + toolboxAppTopicItem.rawJson, e);
            }
            return tBConfigItem2;
        }
        return null;
    }

    /**
     * Returns null for a null item, or when minSdkVersion exceeds the running SDK level. It also
     * returns null without image group 1 unless z2 is set. z adds isRoot and signmd5. z2 keeps
     * items without images and embeds a fallback icon when no icon url was found.
     */
    public static TBConfigItem convertAppItem(ToolboxAppItem toolboxAppItem, boolean z, boolean z2) {
        // optInt gives 0 when minSdkVersion is missing, so such items always pass this check.
        if (toolboxAppItem == null || toolboxAppItem.attributes.optInt("minSdkVersion") > Build.VERSION.SDK_INT) {
            return null;
        }
        List list = toolboxAppItem.imageGroups != null ? (List) toolboxAppItem.imageGroups.get(1) : null;
        if (z2 || (list != null && list.size() != 0)) {
            // With z2 and no image list, the icon stays "" and the banner null. That empty icon
            // triggers the embedded icon below.
            String str2 = "";
            String str3 = null;
            if (list != null && list.size() != 0) {
                // Pick the icon and banner urls by image size
                String str4 = ((ToolboxImageItem) list.get(0)).url;
                String str = null;
                str2 = null;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ToolboxImageItem toolboxImageItem = (ToolboxImageItem) it.next();
                    // The icon is 140*140, else the last 72*72 or 96*96, else the first image. The
                    // banner is 640*268, else 480*201.
                    if ("140*140".equals(toolboxImageItem.sizeKey)) {
                        str2 = toolboxImageItem.url;
                    } else if ("72*72".equals(toolboxImageItem.sizeKey)) {
                        str4 = toolboxImageItem.url;
                    } else if ("480*201".equals(toolboxImageItem.sizeKey)) {
                        str = toolboxImageItem.url;
                    } else if ("96*96".equals(toolboxImageItem.sizeKey)) {
                        str4 = toolboxImageItem.url;
                    } else if ("640*268".equals(toolboxImageItem.sizeKey)) {
                        str3 = toolboxImageItem.url;
                    }
                }
                if (str2 == null) {
                    str2 = str4;
                }
                if (str3 == null) {
                    str3 = str;
                }
            }
            TBConfigItem tBConfigItem = new TBConfigItem();
            tBConfigItem.pkgType = 1;
            tBConfigItem.pkgName = toolboxAppItem.pkgName;
            tBConfigItem.appName = toolboxAppItem.appName;
            if (z2 && (str2 == null || str2.length() == 0)) {
                tBConfigItem.appIconEmbedded = 2130837871;
            }
            tBConfigItem.appIconUrl = str2;
            tBConfigItem.appDesc = toolboxAppItem.appDesc;
            tBConfigItem.updateDesc = toolboxAppItem.attributes.optString("versionDesc", null);
            tBConfigItem.versionCode = toolboxAppItem.versionCode;
            tBConfigItem.versionName = toolboxAppItem.versionName;
            tBConfigItem.pkgSize = toolboxAppItem.pkgSize;
            tBConfigItem.pkgUrl = toolboxAppItem.pkgUrl;
            tBConfigItem.bannerUrl = str3;
            tBConfigItem.ratings = toolboxAppItem.attributes.optString("ratings", "");
            // An empty extraJson leaves hasAd and flagType at their defaults.
            if (!TextUtils.isEmpty(toolboxAppItem.extraJson)) {
                JSONObject jSONObject = null;
                try {
                    jSONObject = new JSONObject(toolboxAppItem.extraJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jSONObject != null) {
                    // includeAd counts as true when absent; label gives 0 when absent.
                    tBConfigItem.hasAd = jSONObject.optBoolean("includeAd", true);
                    tBConfigItem.flagType = jSONObject.optInt("label");
                }
            }
            if (z) {
                tBConfigItem.needRoot = toolboxAppItem.attributes.optBoolean("isRoot", false);
                tBConfigItem.appSign = toolboxAppItem.attributes.optString("signmd5", null);
            }
            return tBConfigItem;
        }
        return null;
    }
}
