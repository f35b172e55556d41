/*
 * A singleton that turns a JSON recommend config into a list of configured checker singletons and
 * starts each one's alarm step, under a daily count cap per way. runRecommend rebuilds the list on
 * every call, while runTimedRecommend sets up one alert checker once and reuses it. Both first
 * reset the counts on a new day and then stop when the count for the way is above 5.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendManager {

    private static volatile RecommendManager instance;
    private ArrayList<RecommendBase> recommends = new ArrayList<RecommendBase>();
    private Context appContext;
    /**
     * SIM type of the current operator, refreshed at the start of each run and handed to every
     * checker it configures.
     */
    private int simType = -1;
    private NetflowAlertChecker recommend;

    private RecommendManager(Context ctx) {
        appContext = ctx.getApplicationContext();
    }

    public static RecommendManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (RecommendManager.class) {
                if (instance == null) {
                    instance = new RecommendManager(ctx);
                }
            }
        }
        return instance;
    }

    public void runRecommend(int opType) {
        simType = NetFlowUtils.getCurrentOperator();
        // The reset must come before the cap test so that a new day's first run sees counts of 0.
        checkDailyReset(opType);
        if (isCountExceeded(appContext, opType)) {
            return;
        }
        recommends.clear();
        parseConfig(appContext, opType);
        // Way 1 and 2 checkers get notifyEnabled true, so the base scheduleAlarm sets no alarm for
        // them; NetflowRecommend still runs its check after the base step.
        for (RecommendBase recommend: recommends) {
            recommend.scheduleAlarm();
        }
    }

    public void runTimedRecommend(int opType) {
        simType = NetFlowUtils.getCurrentOperator();
        if (!ConfigHolder.isUsableType(simType)) {
            return;
        }
        checkDailyReset(opType);
        if (isCountExceeded(appContext, opType)) {
            return;
        }
        // Configured only on the first call: later calls keep the first opType as the way, with
        // interval code 2 (15 days) and priority code 1 (maximum).
        if (recommend == null) {
            recommend = NetflowAlertChecker.getInstance(appContext);
            recommend.setRecomWay(opType);
            recommend.setNotifyEnabled(true);
            recommend.setInterval(2);
            recommend.setPriority(1);
            recommend.setSimId(simType);
        }
        recommend.scheduleAlarm();
    }

    public void saveLastTime(int opType, int opSubType) {
        long nowTime = System.currentTimeMillis();
        NetFlowSettings.setLastTime(appContext, nowTime, opType, opSubType);
    }

    public void saveRecommendState(Context ctx, int count, int opType) {
        NetFlowSettings.setRecommendCount(ctx, opType, count);
    }

    public int getRecommendCount(Context ctx, int opType) {
        return NetFlowSettings.getRecommendCount(ctx, opType);
    }

    public boolean isCountExceeded(Context ctx, int opType) {
        int count = getRecommendCount(ctx, opType);
        int limit = 5;
        // Example: a count of 5 still passes; only 6 or more blocks.
        return count > limit;
    }

    private void parseConfig(Context ctx, Integer opType) {
        // Each key is a checker type as a decimal string and maps to an object holding
        // recom_priority, recom_interval and a recom_way array of ways.
        String configs = CommonUtils.getRecommendConfig(ctx);
        JSONObject recomObj;
        try {
            recomObj = new JSONObject(configs);
            for (Iterator iterator = recomObj.keys(); iterator.hasNext();) {
                String jsonKey = (String) iterator.next();
                // A key that is not a number makes Integer.valueOf throw NumberFormatException,
                // which the JSONException handler does not catch. Type 0 is always allowed, and
                // other types need a usable SIM type.
                int type = Integer.valueOf(jsonKey);
                if (type != 0 && !ConfigHolder.isUsableType(simType)) {
                    continue;
                }
                JSONObject configObj = (JSONObject) recomObj.get(jsonKey);
                int priority = configObj.getInt("recom_priority");
                int interval = configObj.getInt("recom_interval");
                JSONArray array = configObj.getJSONArray("recom_way");
                int size = array.length();
                boolean isFound = false;
                for (int i = 0; i < size; i++) {
                    // Scans recom_way for the requested way and stops at the first hit; configs
                    // without it add nothing.
                    if (opType == array.get(i)) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound) {
                    boolean isSpecialType = isSpecialType(opType.intValue());
                    addRecommend(type, opType.intValue(), priority, interval, isSpecialType);
                }
            }

        } catch (JSONException e) {
            // A JSON error ends the scan, and the checkers added before it stay in the list.
            e.printStackTrace();
        }
    }

    private boolean isSpecialType(int type) {
        if (type == 1 || type == 2) {
            return true;
        }
        return false;
    }

    private void addRecommend(int type, int opType, int priority, int interval, boolean isSpecialType) {
        RecommendBase recommend = null;
        // Each type maps to a shared singleton, so the same instance is reconfigured on every run;
        // unknown types are ignored.
        switch (type) {
            case 0:
                recommend = NetflowRecommend.getInstance(appContext);
                break;
            case 1:
                recommend = NetflowLowFlowChecker.getInstance(appContext);
                break;
            case 2:
                recommend = NetflowRemindChecker.getInstance(appContext);
                break;
            case 3:
                recommend = NetflowAlertChecker.getInstance(appContext);
                break;
            default:break;
        }
        if (recommend != null) {
            recommend.setRecomWay(opType);
            recommend.setPriority(priority);
            recommend.setInterval(interval);
            recommend.setNotifyEnabled(isSpecialType);
            recommend.setSimId(simType);
            recommends.add(recommend);
        }
    }

    public Object getRecommendResult(int opType) {
        Object oj = null;
        // Way 0 always yields null, the other ways return the matching checker's own due check,
        // and unknown ways give null.
        switch (opType) {
            case 0:
                oj = NetflowRecommend.getInstance(appContext).getResult();
                break;
            case 1:
                oj = NetflowLowFlowChecker.getInstance(appContext).isDailyDue();
                break;
            case 2:
                oj = NetflowRemindChecker.getInstance(appContext).isMonthlyDue();
                break;
            case 3:
                oj = NetflowAlertChecker.getInstance(appContext).isDailyDue();
                break;
            default:break;
        }
        return oj;
    }

    /**
     * On the first run of a new calendar day, the counts of all the ways (0 to 2) go back to 0 and
     * the shared reset time moves to now. So this runs at most once a day.
     */
    private void checkDailyReset(int opType) {
        long nowTime = System.currentTimeMillis();
        long lastResetTime = NetFlowSettings.getLastResetTime(appContext);
        boolean isSameDay = DateFormatter2.isSameDay(nowTime, lastResetTime);
        if (!isSameDay) {
            for (int way = 0; way <= 2; way++) {
                saveRecommendState(appContext, 0, way);
            }
            NetFlowSettings.setLastResetTime(appContext, nowTime);
        }
    }
}
