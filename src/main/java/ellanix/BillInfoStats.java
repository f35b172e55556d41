package ellanix;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BillInfoStats {

    public static void reportLLClick(Context context) {
        StatsReporter.getInstance(context).reportEvent("billinfo", "t_ll", Integer.valueOf(1));
    }

    public static void reportSpClick(Context context) {
        StatsReporter.getInstance(context).reportEvent("billinfo", "t_sp", Integer.valueOf(1));
    }

    /**
     * A null or empty map sends nothing; otherwise the report runs on a background task.
     */
    public static void reportBusinessShow(Context context, HashMap paramHashMap) {
        if (paramHashMap != null) {
            if (!paramHashMap.isEmpty())
                TaskExecutor.getInstance().executeBkg(new ReportBusinessTask(context, paramHashMap));
        }
    }

    /**
     * The arguments swap places: paramString2 becomes the task's phone and paramString1 its
     * opcode. handleBillResult passes (amount, receiver).
     */
    public static void reportPhoneOperation(Context context, String paramString1, String paramString2) {
        if (LogJsonBuilder.isReportEnabled()) {
            Context applicationContext = context.getApplicationContext();
            TaskExecutor.getInstance().executeBkg(new ReportPhoneTask(applicationContext, paramString2, paramString1));
        }
    }

    /**
     * Passes the application context, so the background task never holds an Activity.
     */
    public static void reportBillQuery(Context context, String paramString1, String paramString2, boolean paramBoolean,
            String paramString3) {
        if (LogJsonBuilder.isReportEnabled()) {
            Context applicationContext = context.getApplicationContext();
            TaskExecutor.getInstance().executeBkg(
                    new SmsReportTask(applicationContext, paramString3, paramString1, paramBoolean, paramString2));
        }
    }

    /**
     * isp comes from bg_operators at the category index. brands comes from that category's vendor
     * array at the subtype index, with a negative index read as 0. location is the operator name.
     * Only JSONException is caught, and it turns the result into null.
     */
    static JSONObject buildReportBase(Context paramContext) {
        JSONObject localJSONObject = new JSONObject();
        OperatorConfig localOperatorConfig = OperatorConfig.getInstance(paramContext);

        try {
            String[] locationArr = paramContext.getResources().getStringArray(R.array.bg_operators);
            localJSONObject.put("isp", locationArr[localOperatorConfig.getCategoryIndex()]);
            locationArr = paramContext.getResources().getStringArray(
                    ProvinceTables.vendorArrayIds[localOperatorConfig.getCategoryIndex()]);
            String str = locationArr[localOperatorConfig.getSubtypeIndex() >= 0 ? localOperatorConfig.getSubtypeIndex()
                    : 0];
            localJSONObject.put("brands", str);
            str = localOperatorConfig.getOperatorName();
            localJSONObject.put("location", str);
        } catch (JSONException localJSONException) {
            localJSONObject = null;
        }

        return localJSONObject;
    }
}
