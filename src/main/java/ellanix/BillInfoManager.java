/*
 * Holds the process-wide bill query state and fetches bill codes from the server. A single
 * instance keeps the application context and the in-flight flag that startQuerying sets and
 * finishQuerying clears; BillInfoHelper and QueryResultTask reach it through getInstance.
 * queryBillInfo retries requestBillInfo, updates the fetch flags and time, and parses the
 * response, while getCachedBillInfo parses the stored config instead. The broadcast helpers send
 * internal intents, with bill values as extras, that refresh the listening screens.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldato.optimizer.utils.HttpUtils;

import java.net.URLEncoder;

public class BillInfoManager {
    private static volatile BillInfoManager instance = null;
    private OperatorConfig operatorInfo = null;
    private Context context;
    private boolean mQuerying = false;

    private BillInfoManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads. The context of the first call is used, and later contexts are ignored.
     */
    public static BillInfoManager getInstance(Context context) {
        if (instance == null) synchronized (BillInfoManager.class) {
            if (instance == null) instance = new BillInfoManager(context);
        }

        return instance;
    }

    public OperatorConfig getOperatorInfo() {
        if (this.operatorInfo == null) this.operatorInfo = OperatorConfig.getInstance(this.context);

        return this.operatorInfo;
    }

    /**
     * The indexes the cached bill codes were fetched for (stored by OperatorConfig.saveIfChanged).
     */
    public QueryConfig getQueryConfig() {
        return new QueryConfig(BillGuardPrefs.getNumberProvince(this.context),
                BillGuardPrefs.getNumberOperator(this.context),
                BillGuardPrefs.getNumberBrand(this.context));
    }

    /**
     * Immutable holder of three ints; getQueryConfig fills them, in order, from the number
     * province, operator and brand preferences.
     */
    public static class QueryConfig {
        private final int operator;
        private final int type;
        private final int queryValue;

        QueryConfig(int operator, int type, int queryValue) {
            this.operator = operator;
            this.type = type;
            this.queryValue = queryValue;
        }

        public int getOperator() {
            return operator;
        }

        public int getType() {
            return type;
        }

        public int getQueryValue() {
            return queryValue;
        }
    }

    public boolean hasBillInfo() {
        return !TextUtils.isEmpty(BillCodeConfig.getConfig(this.context));
    }

    /**
     * Returns null both when no config is stored and when it parses to no item; hasBillInfo tells
     * those two cases apart.
     */
    public BillCodeConfig getCachedBillInfo() {
        BillCodeConfig billCodes = null;

        String config = BillCodeConfig.getConfig(this.context);

        billCodes = BillCodeConfig.parseCodes(this.context, config, false);

        if ((billCodes == null) || (!billCodes.hasAnyInfo())) billCodes = null;
        return billCodes;
    }

    public BillCodeConfig queryBillInfo() {
        BillCodeConfig billCodes = null;

        int i = 0;
        String requestBillInfo = "";
        // Up to three attempts; a response counts only if it is longer than 20 characters. After
        // the loop, i is 3 only when all three failed.
        for (;i < 3; i++) {
            requestBillInfo = requestBillInfo(true);
            if (!TextUtils.isEmpty(requestBillInfo) && requestBillInfo.length() > 20) {
            	break;
            }
        }
        
        // The f_rq_f and f_rq_s events are only reported until the first query has finished, since
        // finishQuerying sets the has-queried flag.
        if (i >= 3) {
            if (!BillGuardPrefs.isBillHasQueryed(this.context)) StatsReporter.getInstance(this.context).reportEvent("billinfo",
                    "f_rq_f", Integer.valueOf(1));
        } else {
            // The refetch flag is cleared, the indexes saved and the fetch time recorded before
            // parsing, so a response that parses to nothing still restarts maybeAutoQuery's
            // interval.
            BillGuardPrefs.setBillNeedRequestQueryInfo(this.context, false);
            getOperatorInfo().saveIfChanged();

            BillGuardPrefs.setBillLastRequestQueryinfo(this.context, System.currentTimeMillis());
            billCodes = BillCodeConfig.parseCodes(this.context, requestBillInfo, true);

            if ((billCodes == null) || (!billCodes.hasAnyInfo())) {
                if (!BillGuardPrefs.isBillHasQueryed(this.context)) StatsReporter.getInstance(this.context).reportEvent("billinfo",
                        "f_rq_f", Integer.valueOf(1));

                billCodes = null;

            } else if (!BillGuardPrefs.isBillHasQueryed(this.context)) StatsReporter.getInstance(this.context).reportEvent("billinfo",
                    "f_rq_s", Integer.valueOf(1));
        }

        return billCodes;
    }

    /**
     * useQueryUrl picks the query URL over the alternate one. Values are URL-encoded as UTF-8.
     * Any exception, including a null value or a failed request, makes this return "".
     */
    public String requestBillInfo(boolean useQueryUrl) {
        String response = "";
        try {
            StringBuilder urlBuilder = new StringBuilder();
            // The query string names the values province, operator and brand, but they come from
            // getOperatorName, getServiceNumber and getChannelName.
            String province = URLEncoder.encode(getOperatorInfo().getOperatorName(), "UTF-8");
            String operator = URLEncoder.encode(getOperatorInfo().getServiceNumber(), "UTF-8");
            String type = URLEncoder.encode(getOperatorInfo().getChannelName(), "UTF-8");

            if (useQueryUrl) {
                urlBuilder.append(ServerUrls.BILLINFO_QUERY_URL);

            } else {
                urlBuilder.append(ServerUrls.BILLINFO_ALT_URL);

            }
            urlBuilder.append("?province=");

            urlBuilder.append(province);
            urlBuilder.append("&operator=");
            urlBuilder.append(operator);
            urlBuilder.append("&brand=");
            urlBuilder.append(type);

            String url = urlBuilder.toString();
            // The thread stats tag marks this request's traffic; the finally block clears it so
            // later traffic on the same worker thread is not tagged.
            TrafficStats.setThreadStatsTag(5377);
            response = HttpUtils.doGet(this.context, url);

        } catch (Exception e) {
        } finally {
            TrafficStats.clearThreadStatsTag();

        }

        return response;
    }

    public boolean isQuerying() {
        return this.mQuerying;
    }

    /**
     * Also records whether this is an automatic query, which the toast checks read, clears the
     * stored balance and detail, and sets error type 6.
     */
    public void startQuerying(boolean autoQuery) {
        this.mQuerying = true;
        BillGuardPrefs.setBillIsAutoQuery(this.context, autoQuery);
        getInstance(this.context).clearBillInfo();
        BillGuardPrefs.setBillQueryErrorType(this.context, 6);
    }

    /**
     * The has-queried flag is set only on the first finished query; the QUERY_END broadcast goes
     * out every time.
     */
    public void finishQuerying() {
        this.mQuerying = false;
        if (!BillGuardPrefs.isBillHasQueryed(this.context)) BillGuardPrefs.setBillHasQueryed(this.context, true);
        sendBroadcast("com.daldato.optimizer.action.ACTION_BILLINFO_MSG_QUERY_END");
    }

    /**
     * Empties both stored values and broadcasts a header update carrying "" extras so listeners
     * drop the old figures.
     */
    public void clearBillInfo() {
        BillGuardPrefs.setBillinfoByhf(this.context, "");
        BillGuardPrefs.setBillinfoHfye(this.context, "");

        BillInfoResult result = new BillInfoResult(0);
        result.feeDetail = "";
        result.balance = "";

        sendBroadcastWithResult("com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_HEADER", result);

    }

    public void sendBroadcast(String action) {
        BroadcastHelper.sendInternalBroadcast(this.context, new Intent(action));

    }

    /**
     * Extras are added only for non-null fields, so a listener sees a missing extra rather than a
     * null one.
     */
    public void sendBroadcastWithResult(String action, BillInfoResult result) {
        Intent intent = new Intent(action);
        if (result.balance != null) {
            intent.putExtra("extra_hfye", result.balance);
        }
        if (result.feeDetail != null) {
            intent.putExtra("extra_dyhf", result.feeDetail);
        }

        BroadcastHelper.sendInternalBroadcast(this.context, intent);

    }
}
