/*
 * Keeps a per-child list of recommendations, restores it from a serialized file at startup and
 * saves it after each update. A child's cached JSON is parsed into RecommendInfo entries and
 * merged by id. The entries are then filtered to those currently eligible, and the eligible ones
 * are marked shown and passed to the type registry. Alarm-driven entry points redo this work and
 * reschedule themselves: clearRecommends with backoff hours or twelve hours, refreshRecommends
 * every four hours. Parsing, saving and the alarm entry points synchronize on the instance, while
 * queryRecommends reads the map without locking.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;

import com.daldato.optimizer.server.RecommendInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendManager2 extends RecommendManagerStub {
    /**
     * Volatile for the double-checked locking in getInstance, so no thread sees a partly built
     * instance.
     */
    private static volatile RecommendManager2 instance = null;

    /**
     * Static hours multiplier for the retry alarm in clearRecommends; it steps through 1, 2, 4 and
     * 8, then resets to 1.
     */
    private static int alarmBackoff = 1;

    /**
     * Maps a child id to an ArrayList of RecommendInfo; this whole map is what gets serialized.
     */
    private Map recommendsByChild = new HashMap();

    private RecommendCache cache;

    private RecommendTypeRegistry typeRegistry;

    private Context appContext;

    private String nullLabel = "null";

    /**
     * Child ids from the type registry, fixed at construction; both alarm entry points loop over
     * them.
     */
    private List childIds;

    private RecommendManager2(Context context) {
        appContext = context.getApplicationContext();
        initComponents();
        // If the file is missing or unreadable, the empty map from the field initializer stays in
        // place.
        loadRecommends();
    }

    private void initComponents() {
        cache = new RecommendCache(appContext);
        typeRegistry = new RecommendTypeRegistry(appContext);
        childIds = typeRegistry.getTypes();
    }

    public static RecommendManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendManager2.class) {
                if (instance == null) {
                    instance = new RecommendManager2(context);
                }
            }
        }
        return instance;
    }

    private synchronized void saveRecommends() {
        File recommendFile = appContext.getFileStreamPath("recommendinfo");
        ObjectOutputStream objOut = null;
        try {
            objOut = new ObjectOutputStream(new FileOutputStream(recommendFile));
            // Writes the entire map as one object; an IOException, including one from a
            // non-serializable entry, is dropped here.
            objOut.writeObject(recommendsByChild);
        } catch (IOException e) {
        } finally {
            FileUtils.closeQuietly(objOut);
        }
    }

    private synchronized void loadRecommends() {
        File recommendFile = appContext.getFileStreamPath("recommendinfo");
        if (recommendFile.exists()) {
            Object objIn = null;
            ObjectInputStream objInputStream = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(recommendFile);
                objInputStream = new ObjectInputStream(in);
                HashMap recommendTmp = (HashMap) objInputStream.readObject();
                objIn = recommendTmp;
                // Expired entries are pruned before the map is adopted, so only entries whose end
                // time has not passed are kept.
                removeExpired(recommendTmp);
            } catch (IOException e) {
            } catch (ClassNotFoundException e) {
            } catch (IndexOutOfBoundsException e) {
            } finally {
                FileUtils.closeQuietly(objInputStream);
                FileUtils.closeQuietly(in);
            }
            // objIn stays null after any caught exception, which keeps the current map.
            if (objIn != null) {
                recommendsByChild = (Map) objIn;
            }
        }
    }

    private void removeExpired(Map recommendTmp) {
        Iterator iter = recommendTmp.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String child = (String) entry.getKey();
            ArrayList<RecommendInfo> recommends = (ArrayList<RecommendInfo>) entry.getValue();
            // Walks backwards so that removing index i doesn't shift entries not yet checked.
            for (int i = recommends.size() - 1; i >= 0; i--) {
                RecommendInfo recommend = recommends.get(i);
                long currentTime = System.currentTimeMillis();
                if (recommend.endTime < currentTime) {
                    recommends.remove(i);
                }
            }
            // A child left with no entries is removed through the iterator, which avoids a
            // ConcurrentModificationException.
            if (recommends.size() == 0) {
                iter.remove();
            }
        }
    }

    @Override
    public synchronized void clearRecommends() {
        TrafficStats.setThreadStatsTag(4614);
        boolean retry = false;
        for (String childName : (List<String>) childIds) {
            RecommendRequest rcmRequest = new RecommendRequest(appContext, childName);
            // A ready request marks the run for retry and skips this child's cached content.
            if (rcmRequest.isReady()) {
                retry = true;
                continue;
            }
            String jsonString = cache.getContent(childName, null);
            if (jsonString != null) {
                try {
                    parseAndStore(childName, jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        saveRecommends();
        TrafficStats.clearThreadStatsTag();
        // Retry with a doubling delay of one to eight hours, otherwise wait twelve hours
        if (retry && alarmBackoff <= 8) {
            long now = System.currentTimeMillis();
            long nextGap = 3600000L * alarmBackoff;
            AlarmHelper.scheduleAlarm(appContext,
                    "com.daldato.optimizer.action.ALARM_EVENT_MULTI_RECOMMEND", now + nextGap);
            // For example, backoff 8 schedules 8 hours and becomes 16; the next call then takes
            // the twelve-hour branch and resets to 1.
            alarmBackoff *= 2;
        } else {
            if (alarmBackoff > 8) {
                alarmBackoff = 1;
            }

            long now = System.currentTimeMillis();
            long nextGap = 43200000L;

            AlarmHelper.scheduleAlarm(appContext,
                    "com.daldato.optimizer.action.ALARM_EVENT_MULTI_RECOMMEND", now + nextGap);
        }
    }

    private synchronized void parseAndStore(String child, String jsonString) throws JSONException {
        ArrayList<RecommendInfo> recommends = (ArrayList<RecommendInfo>) recommendsByChild
                .get(child);
        // Creates the list before parsing so that findById always has a list to search.
        if (recommends == null) {
            recommends = new ArrayList<RecommendInfo>();
            recommendsByChild.put(child, recommends);
        }
        JSONArray onlineJson = new JSONArray(jsonString);
        for (int i = 0; i < onlineJson.length(); i++) {
            try {
                // Only the first element of each rcm array is read; a malformed entry is logged
                // and skipped without stopping the rest.
                JSONArray onlines = onlineJson.getJSONObject(i).getJSONArray("rcm");
                JSONObject recommendJson = onlines.getJSONObject(0);
                JSONObject rule = recommendJson.getJSONObject("rule");
                String id = recommendJson.getString("id");
                int showTimes = rule.getInt("showTimes");
                RecommendInfo recommend = findById(child, id);
                boolean duplicate = true;
                // A known id keeps its remainTimes and is updated in place; only a new entry
                // starts with showTimes as its remaining count.
                if (recommend == null) {
                    recommend = new RecommendInfo();
                    recommend.remainTimes = showTimes;
                    duplicate = false;
                }

                recommend.recommendId = id;
                recommend.child = child;
                recommend.content = recommendJson.getJSONArray("customized").getJSONObject(0)
                        .toString();
                recommend.startTime = rule.getLong("showDayStart");
                recommend.endTime = rule.getLong("showDayEnd");
                recommend.showTimes = showTimes;
                recommend.showGap = rule.getInt("showGap");

                if (!duplicate) {
                    recommends.add(recommend);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List recommendTmp = (List) recommendsByChild.get(child);
        // The whole child list, not just this batch, is filtered, and the eligible entries are
        // marked shown.
        recommendTmp = filterEligible(recommendTmp);
        persist(child, recommendTmp);
    }

    private RecommendInfo findById(String child, String id) {
        RecommendInfo recommend = null;
        List recommends = (List) recommendsByChild.get(child);
        Iterator iter = recommends.iterator();
        while (iter.hasNext()) {
            recommend = (RecommendInfo) iter.next();
            // Precondition: the child's list must exist, as parseAndStore ensures; otherwise
            // iterator() throws NullPointerException.
            if (recommend.recommendId.equals(id)) {
                return recommend;
            }
        }
        return null;
    }

    @Override
    public List queryRecommends(String child) {
        List result = new ArrayList();
        List recommends = (List) recommendsByChild.get(child);
        if (recommends == null) {
            // Null tells an unknown child apart from a child whose entries haven't started yet,
            // which gives an empty list.
            result = null;
        } else {
            final int size = recommends.size();
            for (int i = 0; i < size; i++) {
                RecommendInfo item = (RecommendInfo) recommends.get(i);
                long now = System.currentTimeMillis();
                // Only the start time is checked here; the end time, remaining count and gap are
                // not.
                if (now >= item.startTime) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public List queryRecommendsByKey(String child) {
        TrafficStats.setThreadStatsTag(4614);
        RecommendRequest rcmRequest = new RecommendRequest(appContext, child);
        // Readiness is checked but the result is ignored; the cached content is parsed either way.
        rcmRequest.isReady();
        String jsonString = null;
        jsonString = cache.getContent(child, null);

        if (jsonString != null) {
            try {
                parseAndStore(child, jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        saveRecommends();
        TrafficStats.clearThreadStatsTag();
        return queryRecommends(child);
    }

    @Override
    public synchronized void refreshRecommends() {
        for (String child : (List<String>) childIds) {
            List recommends = (ArrayList) recommendsByChild.get(child);
            if (recommends != null) {
                // Each refresh passes the eligible entries through persist again, which spends one
                // of each entry's remaining showings.
                recommends = filterEligible(recommends);

                persist(child, recommends);
            }
        }
        long now = System.currentTimeMillis();
        long nextGap = 14400000L;

        AlarmHelper.scheduleAlarm(appContext,
                "com.daldato.optimizer.action.ALARM_EVENT_RECOMMEND_TRIGGER", now + nextGap);
    }

    private void persist(String child, List list) {
        // An empty list skips both the marking and the registry call, so the registry gets no
        // empty lists from here.
        if (list.size() != 0) {
            markShown(list);
            typeRegistry.handleRecommends(child, list);
        }
    }

    private void markShown(List recommends) {
        for (RecommendInfo recommend : (List<RecommendInfo>) recommends) {
            // For example, with showTimes 2 the first persist leaves 1 and the next leaves 0,
            // after which filterEligible drops the entry.
            recommend.remainTimes--;
            recommend.lastShowTime = System.currentTimeMillis();
        }
    }

    private List filterEligible(List recommends) {
        List result = new ArrayList();
        for (RecommendInfo recommend : (List<RecommendInfo>) recommends) {
            long nowTime = System.currentTimeMillis();
            // All four conditions must hold: the remaining count is above zero, now lies between
            // start and end inclusive, and at least showGap milliseconds have passed since
            // lastShowTime.
            if (recommend.remainTimes > 0 && (nowTime >= recommend.startTime)
                    && (nowTime <= recommend.endTime)
                    && (nowTime - recommend.lastShowTime >= recommend.showGap)) {
                result.add(recommend);
            }
        }
        return result;
    }
}
