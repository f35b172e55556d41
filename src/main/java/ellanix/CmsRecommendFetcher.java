/*
 * Resolves a category name to a cached category object, finds a group in it by name, and builds
 * sorted item-id lists, paged item lists or single item details through the REST service. Every
 * request follows one pattern: create a one-count latch and a callback, start the call, await the
 * latch, then read the result only if the callback reports success. The ids array passed through
 * loadListWithIds, loadItemIds and fillIds returns the category id in slot 0 and the group id in
 * slot 1.
 */
package ellanix;

import android.content.Context;

import com.daldato.cms.front.client.CMSFrontRestService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Process-wide CMS client. Each fetch blocks the calling thread until the callback counts down its
 * latch. Categories are cached by name and item lists by category and group name.
 */
public class CmsRecommendFetcher {

    /**
     * Set on the first getInstance call and cleared by release; the next getInstance then builds a
     * new instance.
     */
    private static CmsRecommendFetcher self;

    private CMSFrontRestService restService;

    /**
     * Maps a category name to the fetched category; only successful, non-null results are stored.
     */
    private HashMap categoryCache;

    /**
     * Keyed by category and group name, so equal group names in different categories stay apart.
     */
    private HashMap listCache;

    private CmsRecommendFetcher(Context context) {
        restService = CMSFrontRestService.getInstance(context);
        categoryCache = new HashMap();
        listCache = new HashMap();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance, which keeps the
     * application context rather than the caller's.
     */
    public synchronized static CmsRecommendFetcher getInstance(Context context) {
        if (self == null) {
            self = new CmsRecommendFetcher(context.getApplicationContext());
        }
        return self;
    }

    /**
     * Fills the category and group ids and returns the group's item ids, newest first.
     */
    private long[] loadItemIds(String category, String group, long[] ids) {
        // Slot 0 is written as soon as the category resolves, even if null is returned later
        // because the group or its items are missing.
        CmsCategory category_obj = fetchCategory(category);
        if (category_obj != null) {
            ids[0] = category_obj.id;
            CmsGroup group_obj = null;
            Iterator iter = category_obj.groups.iterator();
            while (iter.hasNext()) {
                CmsGroup temp = (CmsGroup) iter.next();
                // Names are matched exactly, and the first matching group wins.
                if (temp.name.equals(group)) {
                    group_obj = temp;
                    break;
                }
            }

            if (group_obj == null) {
                return null;
            }

            if (group_obj.itemsByType != null) {
                ids[1] = group_obj.id;
                List ads = new ArrayList();
                // Items under key 102 are merged ahead of those under 100; Collections.sort is
                // stable, so this order survives only among items with equal times.
                List topAds = (List) group_obj.itemsByType.get(102);
                if (topAds != null && topAds.size() > 0) {
                    ads.addAll(topAds);
                }
                List normalAds = (List) group_obj.itemsByType.get(100);
                if (normalAds != null && normalAds.size() > 0) {
                    ads.addAll(normalAds);
                }

                int length = ads.size();
                if (length > 0) {
                    // For example, items with times 30, 10 and 20 yield their ids in the order of
                    // times 30, 20, 10.
                    Collections.sort(ads, new CmsItemTimeComparator(this));
                    long[] result = new long[length];
                    for (int i = 0; i < length; i++) {
                        result[i] = ((CmsItem) ads.get(i)).id;
                    }
                    return result;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Repeats the lookup in loadItemIds without collecting items, so ids can be refilled on a
     * list-cache hit; it returns true only when the group exists and has itemsByType.
     */
    private boolean fillIds(String category, String group, long[] ids) {
        CmsCategory category_obj = fetchCategory(category);
        if (category_obj != null) {
            ids[0] = category_obj.id;
            CmsGroup group_obj = null;
            Iterator iter = category_obj.groups.iterator();
            while (iter.hasNext()) {
                CmsGroup temp = (CmsGroup) iter.next();
                if (temp.name.equals(group)) {
                    group_obj = temp;
                    break;
                }
            }

            if (group_obj == null) {
                return false;
            }

            if (group_obj.itemsByType != null) {
                ids[1] = group_obj.id;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private CmsGroup findGroup(CmsCategory category, String groupName) {
        CmsGroup group_obj = null;
        Iterator iter = category.groups.iterator();
        while (iter.hasNext()) {
            CmsGroup temp = (CmsGroup) iter.next();
            if (temp.name.equals(groupName)) {
                group_obj = temp;
                break;
            }
        }
        return group_obj;
    }

    private CmsCategory fetchCategory(String category) {
        CmsCategory category_obj;
        // Only the map access is locked here, so two threads that miss the same name may both
        // fetch, and the later put wins.
        synchronized (this) {
            category_obj = (CmsCategory) categoryCache.get(category);
        }

        if (category_obj == null) {
            CountDownLatch latch = new CountDownLatch(1);
            CmsGroupCallback callback = new CmsGroupCallback(this, latch);
            restService.getCategory(category, callback);
            try {
                // Blocks until the callback's result, error or failure method runs; if the thread
                // is interrupted, null is returned because category_obj is still null at this
                // point.
                latch.await();
            } catch (InterruptedException e) {
                return category_obj;
            }
            if (callback.isSuccess()) {
                category_obj = callback.getGroup();
                if (category_obj != null) {
                    synchronized (this) {
                        categoryCache.put(category, category_obj);
                    }
                }
            }
        }

        return category_obj;
    }

    protected List loadList(String category, String group) {
        // Both ids start at -1 so unresolved slots can be told apart; the filled array is then
        // discarded.
        return loadListWithIds(category, group, new long[]{-1, -1});
    }

    /**
     * The whole call is synchronized, so the monitor is held across the network waits in here and
     * in fetchCategory, and other synchronized callers wait meanwhile.
     */
    protected synchronized List loadListWithIds(String category, String group, long[] ids) {
        // Arrays.asList gives a key with value-based equals and hashCode, so a fresh key built on
        // each call still finds the entry.
        List list = (List) this.listCache.get(Arrays.asList(category, group));
        if (list == null) {
            long[] itemIds = loadItemIds(category, group, ids);
            if (itemIds != null) {
                CountDownLatch latch = new CountDownLatch(1);
                CmsListCallback callback = new CmsListCallback(this, latch);
                restService.getItems(ids[0], ids[1], itemIds, 0, callback);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    return list;
                }
                if (callback.isSuccess()) {
                    list = callback.getItems();
                    if (list != null) {
                        listCache.put(Arrays.asList(category, group), list);
                    }
                }
            }
        } else {
            // A cache hit skips the network list fetch but still resolves ids through the category
            // cache.
            fillIds(category, group, ids);
        }
        return list;
    }

    /**
     * Loads one page of items for the given category and group.
     */
    protected List loadListPage(String category, String group, long page, int limit) {
        List list = null;
        CmsCategory category_obj = fetchCategory(category);
        if (category_obj != null) {
            CmsGroup group_obj = findGroup(category_obj, group);
            if (group_obj != null) {
                CountDownLatch latch = new CountDownLatch(1);
                CmsPagedListCallback callback = new CmsPagedListCallback(this, latch);
                restService.getItemPage(category_obj.id, group_obj.id, page, 1, limit,
                        CMSFrontRestService.Sort.DEFAULT, callback);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    return list;
                }
                if (callback.isSuccess()) {
                    list = callback.getItems();
                }
            }
        }
        return list;
    }

    public CmsDetail fetchDetail(Context context, long category, long group, long chain,
            long item, int type) {
        // Details are neither cached nor synchronized; null means the thread was interrupted, the
        // call failed or an error came back.
        CmsDetail detail = null;
        CountDownLatch latch = new CountDownLatch(1);
        CmsItemCallback callback = new CmsItemCallback(latch);
        restService.getItemDetail(category, group, chain, item, type, callback);
        try {
            latch.await();
        } catch (InterruptedException e) {
            return detail;
        }
        if (callback.isSuccess()) {
            detail = callback.result;
        }
        return detail;
    }

    public void release() {
        // The service is released before the singleton is cleared, so code still holding the old
        // reference keeps a released service.
        restService.release();
        clearInstance();
    }

    private static synchronized void clearInstance() {
        self = null;
    }

}
