/*
 * Sends one SMS result report on a background thread. It starts from
 * ReportJsonHelper.buildBaseJson and, when the result carries a message, adds the message details
 * and a visibility flag for each field. It then saves the one-element array with PrefsUtil and
 * hands it to DxbbReporter. Reporting and JSON errors are caught and dropped.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.engine.dxmaster.DxbbReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SmsReportThread
        extends Thread {
    final CarrierPlanInfo
            result;
    final int smsType;
    final Context context;

    SmsReportThread(CarrierPlanInfo info,
                    int type, Context context) {
        super();
        this.result = info;
        this.smsType = type;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            final JSONObject report = ReportJsonHelper.buildBaseJson(this.result);
            // the details are only added when there is a message; the report is sent either way
            if(report.length() > 0 && !TextUtils.isEmpty(this.result.sms)){
                // With a message present, the key vendor is replaced by provider, which holds the
                // same value.
                report.remove("vendor");
                report.put("provider", this.result.vendor);

                if(!this.result.hasTrafficDetail()){
                    // failure 1 marks a result without traffic detail, and no business array is
                    // added in that case.
                    report.put("failure", 1);
                }else {
                    final JSONArray business = new JSONArray();
                    try {
                        JSONObject sub = new JSONObject();
                        sub.put("name", "taocan_total");
                        // show is 0 when the field was found or has a positive byte count, and 1
                        // otherwise. For example, totalFound false with totalBytes 0 gives show 1.
                        if(this.result.planPackage.totalFound || this.result.planPackage.totalBytes > 0){
                            sub.put("show", 0);
                        }else{
                            sub.put("show", 1);
                        }
                        business.put(sub);

                        sub = new JSONObject();
                        sub.put("name", "taocan_used");
                        if(this.result.planPackage.usedFound || this.result.planPackage.usedBytes > 0){
                            sub.put("show", 0);
                        }else{
                            sub.put("show", 1);
                        }
                        business.put(sub);

                        sub = new JSONObject();
                        sub.put("name", "taocan_left");
                        if(this.result.planPackage.leftFound || this.result.planPackage.leftBytes > 0){
                            sub.put("show", 0);
                        }else{
                            sub.put("show", 1);
                        }
                        business.put(sub);

                        sub = new JSONObject();
                        sub.put("name", "taocan_beyond");
                        if(this.result.beyondFound || this.result.beyondBytes > 0){
                            sub.put("show", 0);
                        }else{
                            sub.put("show", 1);
                        }
                        business.put(sub);

                    }catch(JSONException e){

                    }

                    // If a put inside the block above fails, the items already added are still
                    // attached here.
                    report.put("business", business);
                    report.put("failure", 0);
                }

                report.put("msg", this.result.sms);
                // number carries extraDesc and code carries mainDesc from the result.
                report.put("number", this.result.extraDesc);
                report.put("code", this.result.mainDesc);
                report.put("smsType", this.smsType);
            }

            JSONArray reports = new JSONArray();
            reports.put(report);

            // The report is saved before sending, so the stored copy exists even when DxbbReporter
            // throws.
            PrefsUtil.saveSmsReport(this.context, reports.toString());

            DxbbReporter.report(this.context, reports);
        }catch(DxbbReporter.ReportException e){
            }catch(JSONException e){
            }
    }
}
