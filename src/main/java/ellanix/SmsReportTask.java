package ellanix;

import android.content.Context;

import com.daldato.optimizer.engine.dxmaster.DxbbReporter;
import com.daldato.optimizer.engine.dxmaster.DxbbReporter.ReportException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the result of a sent SMS.
 */
final class SmsReportTask implements Runnable {
    final Context context;
    final String phone;
    final String body;
    final boolean success;
    final String opcode;

    SmsReportTask(Context context, String phone, String body, boolean success, String opcode) {
        this.context = context;
        this.phone = phone;
        this.body = body;
        this.success = success;
        this.opcode = opcode;
    }

    @Override
    public void run() {
        try {
            JSONObject itemObj = BillInfoStats.buildReportBase(this.context);
            if (itemObj != null) {
                itemObj.put("type", 12);
                itemObj.put("phone", this.phone);
                itemObj.put("body", this.body);
                if (this.success) {
                    itemObj.put("opcode", this.opcode);
                    itemObj.put("failure", 0);
                } else {
                    itemObj.put("failure", 1);
                }
                JSONArray reportArray = new JSONArray();
                reportArray.put(itemObj);
                DxbbReporter.report(this.context, reportArray);
            }
        } catch (JSONException e) {
        } catch (ReportException e) {
        }
    }
}
