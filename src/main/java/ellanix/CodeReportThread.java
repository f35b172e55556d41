/*
 * Sends one code report on its own thread. It builds the base report for the given SIM index and
 * slot, adds the code, and passes a one-element array to DxbbReporter. Reporting and JSON errors
 * are caught and dropped, so the thread simply ends.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.engine.dxmaster.DxbbReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CodeReportThread
        extends Thread {

    final Context context;
    final String code;
    final int simIndex;
    final int typeIndex;

    CodeReportThread(Context context, int simIndex, int typeIndex, String code) {
        super();
        this.context = context;
        this.simIndex = simIndex;
        this.typeIndex = typeIndex;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            JSONObject report = ReportJsonHelper.buildReportObject(context, simIndex, typeIndex);
            // buildReportObject returns null when a JSON put fails, and then nothing is sent.
            if(report != null){
                report.put("code", code);
                JSONArray reports = new JSONArray();
                reports.put(report);
                DxbbReporter.report(context, reports);
            }

        } catch (DxbbReporter.ReportException e) {

        } catch (JSONException e) {

        }
    }
}
