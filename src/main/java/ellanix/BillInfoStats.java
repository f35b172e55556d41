/*
 * Sends usage stats for the bill feature. Click counters go straight to StatsReporter, while the
 * phone and query reports are queued on a background executor only when LogJsonBuilder reporting
 * is enabled. ReportBusinessTask and ReportPhoneTask start from the JSON that buildReportBase
 * fills with operator, brand and location.
 */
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
     * Null or empty maps are not reported.
     */
    public static void reportBusinessShow(Context context, HashMap businessMap) {
        if (businessMap != null) {
            if (!businessMap.isEmpty())
                TaskExecutor.getInstance().executeBkg(new ReportBusinessTask(context, businessMap));
        }
    }

    /**
     * The arguments swap places: phone goes to the task first, then
     * opcode. handleBillResult passes (amount, receiver).
     */
    public static void reportPhoneOperation(Context context, String opcode, String phone) {
        if (LogJsonBuilder.isReportEnabled()) {
            Context applicationContext = context.getApplicationContext();
            TaskExecutor.getInstance().executeBkg(new ReportPhoneTask(applicationContext, phone, opcode));
        }
    }

    /**
     * The task gets the application context, so a queued report does not keep the caller's context
     * alive.
     */
    public static void reportBillQuery(Context context, String body, String opcode, boolean success,
            String phone) {
        if (LogJsonBuilder.isReportEnabled()) {
            Context applicationContext = context.getApplicationContext();
            TaskExecutor.getInstance().executeBkg(
                    new SmsReportTask(applicationContext, phone, body, success, opcode));
        }
    }

    /**
     * isp is the bg_operators entry at the category index, brands the entry at the subtype index
     * (0 when negative) in that category's vendor array, and location the operator name. A
     * JSONException returns null, and the report tasks then send nothing.
     */
    static JSONObject buildReportBase(Context context) {
        JSONObject reportBase = new JSONObject();
        OperatorConfig operatorConfig = OperatorConfig.getInstance(context);

        try {
            String[] locationArr = context.getResources().getStringArray(R.array.bg_operators);
            reportBase.put("isp", locationArr[operatorConfig.getCategoryIndex()]);
            locationArr = context.getResources().getStringArray(
                    ProvinceTables.vendorArrayIds[operatorConfig.getCategoryIndex()]);
            String str = locationArr[operatorConfig.getSubtypeIndex() >= 0 ? operatorConfig.getSubtypeIndex()
                    : 0];
            reportBase.put("brands", str);
            str = operatorConfig.getOperatorName();
            reportBase.put("location", str);
        } catch (JSONException e) {
            reportBase = null;
        }

        return reportBase;
    }
}
