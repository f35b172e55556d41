// Stand-in for the CMS REST client library: reads categories, items and images from the stand-in server (ServerUrls.BASE + "/cms").
package com.daldato.cms.front.client;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

import ellanix.CacheEntry;
import ellanix.CacheStore;
import ellanix.CmsCallback;
import ellanix.CmsCategory;
import ellanix.CmsDetail;
import ellanix.CmsGroup;
import ellanix.CmsItem;
import ellanix.ServerUrls;
import ellanix.ToolboxAppItem;
import ellanix.ToolboxAppTopicItem;
import ellanix.ToolboxImageItem;
import ellanix.ToolboxTopicItem;

/**
 * Requests run on the calling thread; each ends in exactly one callback call.
 */
public class CMSFrontRestService {
    public enum Sort { DEFAULT }

    private static CMSFrontRestService instance;

    private final Map cache = new HashMap();
    private final CacheStore cacheStore = new CacheStore() {
        public synchronized CacheEntry get(String key) {
            return (CacheEntry) cache.get(key);
        }

        public synchronized boolean put(String key, CacheEntry entry) {
            cache.put(key, entry);
            return true;
        }

        public synchronized void clear() {
            cache.clear();
        }
    };
    private int fileCount;

    public static synchronized CMSFrontRestService getInstance(Context context) {
        if (instance == null) {
            instance = new CMSFrontRestService();
        }
        return instance;
    }

    public void release() {
        synchronized (CMSFrontRestService.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void getCategory(String name, CmsCallback callback) {
        JSONObject json = get("/category?name=" + name, callback);
        if (json != null) {
            CmsCategory category = new CmsCategory();
            category.id = json.optLong("id");
            category.groups = new ArrayList();
            JSONArray groups = json.optJSONArray("groups");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject g = groups.optJSONObject(i);
                CmsGroup group = new CmsGroup();
                group.id = g.optLong("id");
                group.name = g.optString("name");
                group.itemsByType = new HashMap();
                JSONObject byType = g.optJSONObject("items");
                Iterator keys = byType == null ? null : byType.keys();
                while (keys != null && keys.hasNext()) {
                    String key = (String) keys.next();
                    group.itemsByType.put(Integer.valueOf(key), parseItems(byType.optJSONArray(key)));
                }
                category.groups.add(group);
            }
            callback.onResult(200, category);
        }
    }

    public void getItems(long category, long group, long[] ids, int flags, CmsCallback callback) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            list.append(i > 0 ? "," : "").append(ids[i]);
        }
        JSONObject json = get("/items?cid=" + category + "&gid=" + group + "&ids=" + list, callback);
        if (json != null) {
            callback.onResult(200, parseItems(json.optJSONArray("items")));
        }
    }

    /**
     * The children of item, one page of limit entries.
     */
    public void getItemPage(long category, long group, long item, int page, int limit, Sort sort,
            CmsCallback callback) {
        JSONObject json = get("/page?cid=" + category + "&gid=" + group + "&item=" + item + "&page=" + page
                + "&limit=" + limit, callback);
        if (json != null) {
            callback.onResult(200, parseItems(json.optJSONArray("items")));
        }
    }

    public void getItemDetail(long category, long group, long chain, long item, int type, CmsCallback callback) {
        JSONObject json = get("/detail?cid=" + category + "&gid=" + group + "&chain=" + chain + "&item=" + item
                + "&type=" + type, callback);
        if (json != null) {
            CmsDetail detail = new CmsDetail();
            detail.description = json.optString("description", null);
            callback.onResult(200, detail);
        }
    }

    public static CacheStore getCacheStore(CMSFrontRestService service) {
        return service.cacheStore;
    }

    public static synchronized String newCacheFileName(CMSFrontRestService service, String key) {
        return key.substring(0, 2) + "/" + key + "_" + (++service.fileCount);
    }

    public static Header createModifiedSinceHeader(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new BasicHeader("If-Modified-Since", format.format(new Date(time)));
    }

    public static String getTag() {
        return "CMSFrontRestService";
    }

    /**
     * Downloads uri into the entry's file under CacheStore.imageDir when write is set, and returns
     * the response code (304 when the cached copy is current).
     */
    public static int download(CMSFrontRestService service, URI uri, List headers, CmsCallback callback,
            CacheEntry entry, boolean write) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection();
        for (int i = 0; headers != null && i < headers.size(); i++) {
            Header header = (Header) headers.get(i);
            conn.setRequestProperty(header.getName(), header.getValue());
        }
        int code = conn.getResponseCode();
        if (code == 200) {
            entry.expiresAt = conn.getLastModified() > 0 ? conn.getLastModified() : System.currentTimeMillis();
            if (write) {
                File file = new File(CacheStore.imageDir, entry.fileName);
                file.getParentFile().mkdirs();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
        }
        conn.disconnect();
        return code;
    }

    /**
     * GETs ServerUrls.BASE + "/cms" + path; on an error answer or failure tells callback and returns null.
     */
    private JSONObject get(String path, CmsCallback callback) {
        int code = 0;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrls.BASE + "/cms" + path).openConnection();
            code = conn.getResponseCode();
            if (code != 200) {
                callback.onFailure(code, conn.getResponseMessage());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            callback.onFailure(code, String.valueOf(e));
            return null;
        }
    }

    private static List parseItems(JSONArray array) {
        List items = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(parseItem(array.optJSONObject(i)));
        }
        return items;
    }

    /**
     * "kind" picks the model: "topic" (a material group), "app", "app_topic", else a plain item.
     */
    private static CmsItem parseItem(JSONObject o) {
        String kind = o.optString("kind");
        CmsItem item;
        if ("topic".equals(kind)) {
            ToolboxTopicItem topic = new ToolboxTopicItem();
            topic.pid = o.optLong("pid");
            topic.tid = o.optLong("tid");
            topic.title = o.optString("title", null);
            topic.description = o.optString("description", null);
            topic.stats = o.optJSONObject("stats");
            item = topic;
        } else if ("app".equals(kind)) {
            ToolboxAppItem app = new ToolboxAppItem();
            app.pkgName = o.optString("pkg", null);
            app.appName = o.optString("name", null);
            app.appDesc = o.optString("desc", null);
            app.versionCode = o.optInt("versionCode");
            app.versionName = o.optString("versionName", null);
            app.pkgSize = o.optLong("size");
            app.pkgUrl = o.optString("url", null);
            if (o.optJSONObject("attrs") != null) {
                app.attributes = o.optJSONObject("attrs");
            }
            item = app;
        } else if ("app_topic".equals(kind)) {
            ToolboxAppTopicItem appTopic = new ToolboxAppTopicItem();
            appTopic.subType = o.optInt("subType", 1);
            appTopic.pkgName = o.optString("pkg", null);
            appTopic.appName = o.optString("name", null);
            appTopic.configJson = o.optString("config", "{}");
            item = appTopic;
        } else {
            item = new CmsItem();
        }
        item.id = o.optLong("id");
        item.time = o.optLong("time");
        item.type = o.optInt("type", 100);
        item.extraJson = o.optString("extra", "{}");
        item.rawJson = o.toString();
        JSONObject images = o.optJSONObject("images");
        if (images != null) {
            item.imageGroups = new HashMap();
            Iterator keys = images.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONArray list = images.optJSONArray(key);
                List group = new ArrayList();
                for (int i = 0; list != null && i < list.length(); i++) {
                    ToolboxImageItem image = new ToolboxImageItem();
                    image.sizeKey = list.optJSONObject(i).optString("size");
                    image.url = list.optJSONObject(i).optString("url");
                    group.add(image);
                }
                item.imageGroups.put(Integer.valueOf(key), group);
            }
        }
        return item;
    }
}
