/*
 * Builds and parses the JSON used for carrier reports. buildReportObject and buildBaseJson produce
 * the same kind of base object with type 13: the first from AcPrefs, the second from a
 * CarrierPlanInfo. parseResult fills a CarrierPlanInfo from a response, one section at a time,
 * through parseSection. The send methods start a reporting thread and return at once.
 */
package ellanix;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonHelper {
    /**
     * slot picks the stored SMS number and body used in extra, and slot2 is the SIM slot for every
     * AcPrefs read. A JSONException makes the method return null.
     */
    public static JSONObject buildReportObject(Context context, int slot, int slot2){
        JSONObject report = new JSONObject();
        try {
            report.put("type", 13);
            report.put("province", AcPrefs.getProvince(context, slot2));
            report.put("provider", AcPrefs.getProvider(context, slot2));
            report.put("brand", AcPrefs.getBrand(context, slot2));
            report.put("extra", PhoneLocationUtils.describeOperator(context, false, slot, slot2));
        } catch (JSONException e) {
            report = null;
        }
        return report;
    }

    public static CarrierPlanInfo parseResult(JSONObject response, CarrierPlanInfo info){
        // A null response replaces the passed object with a new CarrierPlanInfo, so callers must
        // use the return value rather than their own reference.
        if(response == null){
            info = new CarrierPlanInfo("");
        }else {
            info.allPlan = parseAll(response);
            info.planPackage = parseTaocan(response);
            info.limitedPlan = parseXianshi(response);
            info.subscribedPlan = parseDingxiang(response);
            info.fourGPlan = parseLte(response);

            info.result = response.optInt("resultType", -1);
            JSONObject subObj = response.optJSONObject("taocan");
            // Beyond data is read from taocan.beyond. When taocan is absent, both beyond fields
            // keep the values already in info.
            if(subObj != null){
                subObj = subObj.optJSONObject("beyond");
                if(subObj == null){
                    info.beyondFound = false;
                }else {
                    info.beyondFound = subObj.optBoolean("found", false);
                    info.beyondBytes = subObj.optLong("value", 0);
                }

            }
        }
        return info;
    }


    public static TrafficUsage parseAll(JSONObject response){
        return parseSection(response, "all");
    }

    public static TrafficUsage parseTaocan(JSONObject response){
        return parseSection(response, "taocan");
    }

    public static TrafficUsage parseXianshi(JSONObject response){
        return parseSection(response, "xianshi");
    }

    public static TrafficUsage parseDingxiang(JSONObject response){
        return parseSection(response, "dingxiang");
    }

    public static TrafficUsage parseLte(JSONObject response){
        return parseSection(response, "lte");
    }

    /**
     * A missing section, or a missing total, left or used inside it, gives found false. A present
     * one takes found and value with defaults of false and 0. Example: taocan with only total
     * {found: true, value: 1024} gives totalFound true, totalBytes 1024, and leftFound and
     * usedFound false.
     */
    private static TrafficUsage parseSection(JSONObject response, String name){
        TrafficUsage t = null;
        JSONObject subObj = response.optJSONObject(name);
        if(subObj == null){
            t = new TrafficUsage();
        }else{
            t = new TrafficUsage();
            JSONObject total = subObj.optJSONObject("total");
            if(total == null){
                t.totalFound = false;
            }else {
                t.totalFound = total.optBoolean("found", false);
                t.totalBytes = total.optLong("value", 0);
            }

            JSONObject left = subObj.optJSONObject("left");
            if(left == null){
                t.leftFound = false;
            }else {
                t.leftFound = left.optBoolean("found", false);
                t.leftBytes = left.optLong("value", 0);
            }

            JSONObject used = subObj.optJSONObject("used");
            if(used == null){
                t.usedFound = false;
            }else {
                t.usedFound = used.optBoolean("found", false);
                t.usedBytes = used.optLong("value", 0);
            }

        }
        return t;
    }


    public static JSONObject buildMessageJson(CarrierPlanInfo info){
        JSONObject report = buildBaseJson(info);

        try {
            report.put("message", info.sms);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return report;
    }

    public static JSONObject buildBaseJson(CarrierPlanInfo info){

        // Uses the key vendor, which SmsReportThread renames to provider when a message is
        // present. A JSON error is printed, and the partly filled object is still returned.
        JSONObject report = new JSONObject();
        try {
            report.put("type", 13);
            report.put("province", info.province);
            report.put("vendor", info.vendor);
            report.put("brand", info.brand);
            report.put("extra", info.description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return report;
    }

    public static void sendSmsReport(Context global, CarrierPlanInfo info, int smsType){
        // The thread gets the application context, so it does not hold on to the caller's context
        // while it runs.
        final Context context = global.getApplicationContext();
        new SmsReportThread(info, smsType, context).start();
    }

    public static void sendCodeReport(Context context, String code, int slot, int slot2){
        //send report
        final Context global = context.getApplicationContext();
        new CodeReportThread(global, slot, slot2, code).start();

    }

}
