/*
 * Builds and uploads one report of which template business items were shown. It adds type 19 and a
 * business array to the buildReportBase JSON, with one name and show entry per map key, show being
 * 1 for true and 0 for false. The object goes out as a one-element array through DxbbReporter, and
 * JSON or report errors are dropped.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.engine.dxmaster.DxbbReporter;
import com.daldato.optimizer.engine.dxmaster.DxbbReporter.ReportException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReportBusinessTask implements Runnable {
    final Context context;
    final HashMap businessMap;

    ReportBusinessTask(Context context, HashMap businessMap) {
        this.context = context;
        this.businessMap = businessMap;
    }

    @Override
    public void run() {
        try {
            JSONObject object = BillInfoStats.buildReportBase(this.context);
            if (object != null) {
            	
                object.put("type", 19);
                // Keys are cast to String and values to Boolean, so the map must hold only those
                // types.
                Iterator iterator = this.businessMap.keySet().iterator();
                JSONArray array = new JSONArray();
                while (true) {
                    String key;
                    Boolean show;

                    if (!iterator.hasNext()) {
                        object.put("business", array);
                        break;
                    }

                    JSONObject busiObject = new JSONObject();
                    key = (String) iterator.next();
                    show = (Boolean) this.businessMap.get(key);
                    busiObject.put("name", key);
                    int isShow = 0;
                    if (show.booleanValue()) isShow = 1;
                    busiObject.put("show", isShow);

                    array.put(busiObject);
                }

                // DxbbReporter.report takes an array, so the single object is wrapped.
                JSONArray reportObj = new JSONArray();
                reportObj.put(object);
                DxbbReporter.report(this.context, reportObj);
            }

        } catch (JSONException e) {
        } catch (ReportException e) {
        }
    }
}
