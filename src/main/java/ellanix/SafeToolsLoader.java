/*
 * Loads toolbox tab groups, and the app items inside a group, into MaterialGroupItem and
 * TBConfigItem objects. It prefers JSON cached in ToolboxPrefs and falls back to data from
 * CmsRecommendFetcher, which is converted and written back to the cache. A tab key selects the
 * group cache, and a group's exchangeType selects the item cache. Both convert methods choose icon
 * and banner urls from an image group by size key and fall back to smaller sizes.
 */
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

public class SafeToolsLoader {
    /**
     * Thin wrapper over the fetcher's loadList. It returns whatever the fetcher holds for the
     * category and group, possibly null or empty.
     */
    private static List queryToolboxCache(Context context, String category, String group) {
        return CmsRecommendFetcher.getInstance(context).loadList(category, group);
    }

    /**
     * The four public getters differ only in the tab key they pass to loadTabItems. Each key
     * matches one branch of readTabCache and writeTabCache.
     */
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
     * Returns the cached groups when they parse to a non-empty list. Otherwise it rebuilds them
     * from fetcher topics and caches the result. When both sources give nothing, it returns the
     * empty parsed list if there was one, and null otherwise.
     */
    public static List loadTabItems(Context context, String tabKey) {
        List cachedGroups;
        String cachedJson = readTabCache(context, tabKey);
        // A null or "" cache and a parse failure all end as a null list, so each of them falls
        // through to the rebuild below.
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                cachedGroups = TBJsonUtils.parseMaterialGroups(cachedJson);
            } catch (JSONException e) {
                e.printStackTrace();
                cachedGroups = null;
            }
        } else {
            cachedGroups = null;
        }
        List groups = cachedGroups;
        // An empty parsed list counts as a miss, the same as a null one.
        if (groups == null || groups.size() <= 0) {
            // Cached groups are missing, rebuild them from the toolbox data
            List topicItems = queryToolboxCache(context, "toolbox", tabKey);
            if (topicItems != null && topicItems.size() > 0) {
                List newGroups = new ArrayList();
                Iterator it = topicItems.iterator();
                while (it.hasNext()) {
                    // Every element is cast to ToolboxTopicItem, so any other element type throws
                    // ClassCastException here.
                    ToolboxTopicItem toolboxTopicItem = (ToolboxTopicItem) it.next();
                    MaterialGroupItem materialGroupItem = new MaterialGroupItem();
                    materialGroupItem.id = toolboxTopicItem.id;
                    materialGroupItem.pid = toolboxTopicItem.pid;
                    materialGroupItem.tid = toolboxTopicItem.tid;
                    materialGroupItem.title = toolboxTopicItem.title;
                    materialGroupItem.description = toolboxTopicItem.description;
                    // The tab key is kept on the group so that loadGroupItems can later query
                    // items from the same tab.
                    materialGroupItem.tabKey = tabKey;
                    materialGroupItem.type = toolboxTopicItem.type;
                    if (toolboxTopicItem.stats != null) {
                        // optInt returns 0 when "total" is absent. With null stats, itemCount
                        // keeps the MaterialGroupItem default.
                        materialGroupItem.itemCount = toolboxTopicItem.stats.optInt("total");
                    }
                    JSONObject extra = null;
                    try {
                        // When the extra JSON is malformed, the exception is printed and
                        // exchangeType keeps its default. When the JSON parses but lacks
                        // classType, exchangeType becomes "", which matches no item cache later.
                        extra = new JSONObject(toolboxTopicItem.extraJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (extra != null) {
                        materialGroupItem.exchangeType = extra.optString("classType", "");
                    }
                    if (toolboxTopicItem.imageGroups != null) {
                        // Group items take their image from entry 3 of imageGroups and use only
                        // the first image's url.
                        List images = (List) toolboxTopicItem.imageGroups.get(3);
                        if (images != null && images.size() > 0) {
                            materialGroupItem.imageUrl = ((ToolboxImageItem) images.get(0)).url;
                        }
                    }
                    newGroups.add(materialGroupItem);
                }
                groups = newGroups;
                // The check time is set only when a non-empty rebuild happened, right before the
                // groups are cached.
                ToolboxPrefs.setCheckTime(context, System.currentTimeMillis());
                writeTabCache(context, tabKey, groups);
            }
        }
        return groups;
    }

    /**
     * An unknown tab key returns null, which loadTabItems treats as a miss. writeTabCache also
     * skips such keys, so those tabs are rebuilt from the fetcher on every call. The key must not
     * be null because equals is called on it.
     */
    private static String readTabCache(Context context, String tabKey) {
        String json = null;
        if (tabKey.equals("toolbox_v3")) {
            json = ToolboxPrefs.getRecommendGroupJson(context);
        } else if (tabKey.equals("toolbox_topic")) {
            json = ToolboxPrefs.getTopicGroupJson(context);
        } else if (tabKey.equals("toolbox_game")) {
            json = ToolboxPrefs.getGameGroupJson(context);
        } else if (tabKey.equals("toolbox_application")) {
            json = ToolboxPrefs.getApplicationGroupJson(context);
        }
        return json;
    }

    /**
     * Only a non-empty list is serialized. An empty list, a serialization failure or an unknown
     * key writes nothing and leaves the old cached JSON untouched.
     */
    private static void writeTabCache(Context context, String tabKey, List list) {
        String json = null;
        if (list != null && list.size() > 0) {
            try {
                json = TBJsonUtils.toMaterialGroupJson(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(json)) {
            if (tabKey.equals("toolbox_v3")) {
                ToolboxPrefs.setRecommendGroupJson(context, json);
            } else if (tabKey.equals("toolbox_topic")) {
                ToolboxPrefs.setTopicGroupJson(context, json);
            } else if (tabKey.equals("toolbox_game")) {
                ToolboxPrefs.setGameGroupJson(context, json);
            } else if (tabKey.equals("toolbox_application")) {
                ToolboxPrefs.setApplicationGroupJson(context, json);
            }
        }
    }

    /**
     * Fetches one page of the group's items and converts them. It returns null when the fetcher
     * gives nothing, and a possibly empty list when items exist but none convert.
     */
    public static List loadGroupItems(Context context, MaterialGroupItem materialGroupItem) {
        List items;
        List pageItems = CmsRecommendFetcher.getInstance(context).loadListPage("toolbox", materialGroupItem.tabKey, materialGroupItem.id, 300);
        List result = null;
        if (pageItems != null && pageItems.size() > 0) {
            List converted = new ArrayList();
            // Type 102 groups use only the first page item, and only when it is a
            // ToolboxAppTopicItem. The first element must be a CmsItem for the cast to succeed.
            if (materialGroupItem.type == 102) {
                CmsItem toolboxItem = (CmsItem) pageItems.get(0);
                if ((toolboxItem instanceof ToolboxAppTopicItem)) {
                    TBConfigItem configItem = convertTopicItem((ToolboxAppTopicItem) toolboxItem);
                    if (configItem != null) {
                        converted.add(configItem);
                    }
                }
            } else {
                Iterator it = pageItems.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    // Elements that are not ToolboxAppItem are skipped without error.
                    if ((next instanceof ToolboxAppItem)) {
                        ToolboxAppItem toolboxAppItem = (ToolboxAppItem) next;
                        // Passing false and false leaves out the root and signature fields and
                        // drops apps without image group 1. convertAppItem also drops apps whose
                        // minSdkVersion exceeds the device SDK.
                        TBConfigItem configItem = convertAppItem(toolboxAppItem, false, false);
                        if (configItem != null) {
                            // The id JSON combines the group's pid, tid and id with the app's own
                            // id, and is set only on items that survived conversion.
                            configItem.idJson = TBJsonUtils.buildIdsJson(materialGroupItem.pid, materialGroupItem.tid, materialGroupItem.id, toolboxAppItem.id);
                            converted.add(configItem);
                        }
                    }
                }
            }
            items = converted;
            result = items;
            // Even an empty converted list reaches this call, but toJsonString returns null for
            // it, so nothing is cached.
            saveExchangeCache(context, materialGroupItem, result);
        }
        return result;
    }

    /**
     * The exchangeType chooses which of four caches receives the JSON. A null, "" or unrecognised
     * type saves nothing, so readItemCache misses next time and loadFilteredItems fetches again.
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
     * Returns null for an empty list or when serialization throws. The list itself must not be
     * null because size() is called on it.
     */
    private static String toJsonString(List list) {
        String json = null;
        if (list.size() > 0) {
            try {
                json = TBJsonUtils.toConfigItemsJson(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Returns null for a null group. Otherwise it reads the item cache and fetches when the cache
     * is missing or empty. When the filter_assist config flag is on (its default is off), items
     * with one fixed package name are removed. When the flag is off, the same list instance is
     * returned.
     */
    public static List loadFilteredItems(Context context, MaterialGroupItem materialGroupItem) {
        List list = null;
        if (materialGroupItem != null) {
            List cachedItems = readItemCache(context, materialGroupItem);
            if (cachedItems == null || cachedItems.size() == 0) {
                cachedItems = loadGroupItems(context, materialGroupItem);
            }
            list = cachedItems;
            if (list != null) {
                List filtered = new ArrayList();
                boolean filterAssist = ConfigUtils.readConfigFlag(context, "filter_assist", false);
                if (filterAssist) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        TBConfigItem configItem = (TBConfigItem) it.next();
                        // The literal is compared to pkgName, so items with a null package name
                        // are kept.
                        if (!"com.baidu.appsearch".equals(configItem.pkgName)) {
                            filtered.add(configItem);
                        }
                    }
                } else {
                    filtered = list;
                }
                return filtered;
            }
        }
        return list;
    }

    /**
     * Which cache is read depends only on the group's exchangeType, so groups that share a type
     * share cached items.
     */
    private static List readItemCache(Context context, MaterialGroupItem materialGroupItem) {
        return readCacheByExchangeType(context, materialGroupItem.exchangeType);
    }

    /**
     * A null or unknown type, an empty stored value or a parse failure all return null. Callers
     * cannot tell these cases apart from a missing cache.
     */
    public static List readCacheByExchangeType(Context context, String exchangeType) {
        String json = null;
        if ("toolbox_app_exchange".equals(exchangeType)) {
            json = ToolboxPrefs.getRecommendList(context);
        } else if ("toolbox_type_single_topic".equals(exchangeType)) {
            json = ToolboxPrefs.getSingleTopic(context);
        } else if ("toolbox_type_game".equals(exchangeType)) {
            json = ToolboxPrefs.getGameList(context);
        } else if ("toolbox_type_application".equals(exchangeType)) {
            json = ToolboxPrefs.getApplicationList(context);
        }
        List list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = TBJsonUtils.parseConfigItems(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Converts an app topic item, using image group 3, into a TBConfigItem with pkgType 0. It
     * returns null when that group is missing or empty.
     */
    public static TBConfigItem convertTopicItem(ToolboxAppTopicItem toolboxAppTopicItem) {
        List list = toolboxAppTopicItem.imageGroups != null ? (List) toolboxAppTopicItem.imageGroups.get(3) : null;
        if (list != null && list.size() != 0) {
            // Pick the icon and banner urls by image size
            String fallbackIconUrl = ((ToolboxImageItem) list.get(0)).url;
            // The icon is the last 140*140 url; otherwise the last 72*72 or 96*96 url seen;
            // otherwise the first image. The banner is 592*125, else 456*96, else null. For
            // example, images 72*72 a, 140*140 b and 456*96 c give icon b and banner c.
            String iconUrl = null;
            String fallbackBannerUrl = null;
            String bannerUrl = null;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ToolboxImageItem toolboxImageItem = (ToolboxImageItem) it.next();
                if ("140*140".equals(toolboxImageItem.sizeKey)) {
                    iconUrl = toolboxImageItem.url;
                } else if ("72*72".equals(toolboxImageItem.sizeKey)) {
                    fallbackIconUrl = toolboxImageItem.url;
                } else if ("456*96".equals(toolboxImageItem.sizeKey)) {
                    fallbackBannerUrl = toolboxImageItem.url;
                } else if ("96*96".equals(toolboxImageItem.sizeKey)) {
                    fallbackIconUrl = toolboxImageItem.url;
                } else if ("592*125".equals(toolboxImageItem.sizeKey)) {
                    bannerUrl = toolboxImageItem.url;
                }
            }
            if (iconUrl == null) {
                iconUrl = fallbackIconUrl;
            }
            if (bannerUrl == null) {
                bannerUrl = fallbackBannerUrl;
            }
            TBConfigItem configItem = new TBConfigItem();
            configItem.pkgType = 0;
            configItem.subType = toolboxAppTopicItem.subType;
            configItem.pkgName = toolboxAppTopicItem.pkgName;
            configItem.appName = toolboxAppTopicItem.appName;
            configItem.appIconUrl = iconUrl;
            configItem.bannerUrl = bannerUrl;
            try {
                // Any failure to parse configJson, including a null string, is logged with the raw
                // JSON, and needRoot keeps its default while the item is still returned.
                configItem.needRoot = new JSONObject(toolboxAppTopicItem.configJson).optBoolean("isRoot", false);
            } catch (Exception e) {
                Logger4.warn("DX3YToolbox", "not expected json: " + toolboxAppTopicItem.rawJson, e);
            }
            return configItem;
        }
        return null;
    }

    /**
     * Returns null for a null item, or when minSdkVersion exceeds the running SDK level. It also
     * returns null without image group 1 unless allowNoImages is set. includeRootAndSign adds isRoot and signmd5. allowNoImages keeps
     * items without images and embeds a fallback icon when no icon url was found.
     */
    public static TBConfigItem convertAppItem(ToolboxAppItem toolboxAppItem, boolean includeRootAndSign, boolean allowNoImages) {
        // The attributes object must not be null. optInt returns 0 for a missing minSdkVersion, so
        // such items always pass. An item with minSdkVersion 21 on SDK 19 returns null.
        if (toolboxAppItem == null || toolboxAppItem.attributes.optInt("minSdkVersion") > Build.VERSION.SDK_INT) {
            return null;
        }
        // App items read image group 1, while topic items read group 3.
        List list = toolboxAppItem.imageGroups != null ? (List) toolboxAppItem.imageGroups.get(1) : null;
        if (allowNoImages || (list != null && list.size() != 0)) {
            // With allowNoImages and no image list, the icon stays "" and the banner null. That empty icon
            // triggers the embedded icon below.
            String iconUrl = "";
            String bannerUrl = null;
            if (list != null && list.size() != 0) {
                // Pick the icon and banner urls by image size
                String fallbackIconUrl = ((ToolboxImageItem) list.get(0)).url;
                String fallbackBannerUrl = null;
                // iconUrl is reset to null so that the check after the loop can tell whether a
                // 140*140 image was found. The sizes here differ from topic items: the banner is
                // 640*268, with 480*201 as the fallback.
                iconUrl = null;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ToolboxImageItem toolboxImageItem = (ToolboxImageItem) it.next();
                    if ("140*140".equals(toolboxImageItem.sizeKey)) {
                        iconUrl = toolboxImageItem.url;
                    } else if ("72*72".equals(toolboxImageItem.sizeKey)) {
                        fallbackIconUrl = toolboxImageItem.url;
                    } else if ("480*201".equals(toolboxImageItem.sizeKey)) {
                        fallbackBannerUrl = toolboxImageItem.url;
                    } else if ("96*96".equals(toolboxImageItem.sizeKey)) {
                        fallbackIconUrl = toolboxImageItem.url;
                    } else if ("640*268".equals(toolboxImageItem.sizeKey)) {
                        bannerUrl = toolboxImageItem.url;
                    }
                }
                if (iconUrl == null) {
                    iconUrl = fallbackIconUrl;
                }
                if (bannerUrl == null) {
                    bannerUrl = fallbackBannerUrl;
                }
            }
            TBConfigItem configItem = new TBConfigItem();
            // App items get pkgType 1, topic items 0.
            configItem.pkgType = 1;
            configItem.pkgName = toolboxAppItem.pkgName;
            configItem.appName = toolboxAppItem.appName;
            // The embedded icon applies only with allowNoImages set, and it also covers an image
            // list whose chosen url is null or "".
            if (allowNoImages && (iconUrl == null || iconUrl.length() == 0)) {
                configItem.appIconEmbedded = R.drawable.netflow_app_default_icon;
            }
            configItem.appIconUrl = iconUrl;
            configItem.appDesc = toolboxAppItem.appDesc;
            // Missing keys give null for updateDesc and "" for ratings.
            configItem.updateDesc = toolboxAppItem.attributes.optString("versionDesc", null);
            configItem.versionCode = toolboxAppItem.versionCode;
            configItem.versionName = toolboxAppItem.versionName;
            configItem.pkgSize = toolboxAppItem.pkgSize;
            configItem.pkgUrl = toolboxAppItem.pkgUrl;
            configItem.bannerUrl = bannerUrl;
            configItem.ratings = toolboxAppItem.attributes.optString("ratings", "");
            if (!TextUtils.isEmpty(toolboxAppItem.extraJson)) {
                JSONObject extra = null;
                try {
                    extra = new JSONObject(toolboxAppItem.extraJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (extra != null) {
                    // hasAd defaults to true and flagType to 0 when the keys are absent. With
                    // empty or malformed extra JSON, both keep the TBConfigItem defaults.
                    configItem.hasAd = extra.optBoolean("includeAd", true);
                    configItem.flagType = extra.optInt("label");
                }
            }
            if (includeRootAndSign) {
                configItem.needRoot = toolboxAppItem.attributes.optBoolean("isRoot", false);
                configItem.appSign = toolboxAppItem.attributes.optString("signmd5", null);
            }
            return configItem;
        }
        return null;
    }
}
