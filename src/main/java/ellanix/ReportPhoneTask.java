/*
 * Uploads one phone operation report: the buildReportBase JSON plus type 12, phone and opcode,
 * wrapped in a one-element array for DxbbReporter. Nothing is sent when the base is null, and JSON
 * or report errors are dropped.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.engine.dxmaster.DxbbReporter;
import com.daldato.optimizer.engine.dxmaster.DxbbReporter.ReportException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReportPhoneTask implements Runnable {
    final Context context;
    final String phone;
    final String opcode;

    ReportPhoneTask(Context context, String phone, String opcode) {
        this.context = context;
        this.phone = phone;
        this.opcode = opcode;
    }

    @Override
    public void run() {
        try {
            JSONObject object = BillInfoStats.buildReportBase(this.context);
            if (object != null) {
                object.put("type", 12);
                object.put("phone", this.phone);
                object.put("opcode", this.opcode);

                JSONArray array = new JSONArray();
                array.put(object);
                // A ReportException is caught and dropped, so a failed upload is not retried.
                DxbbReporter.report(this.context, array);
            }

        } catch (JSONException e) {
        } catch (ReportException e) {
        }
    }
}
