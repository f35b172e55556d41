/*
 * Refreshes the report status on the detail screen. It looks up the saved report for the shown
 * message id; if there is none, it sends message 1 and stops. Otherwise, when the device is online
 * and the report state is not 3, it queries the status for the report's sid and stores the parsed
 * result with the original message id and complaint date. It then sends message 2 carrying
 * whichever model it ends with. Message 5 is sent before the task starts, and message 4 is sent
 * after it finishes, when the activity's task reference is also cleared.
 */
package ellanix;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

import java.io.IOException;

public class SpamSmsQueryTask extends AsyncTask<Void, Void, Void> {

    final SpamSmsDetailActivity activity;

    private SpamSmsQueryTask(SpamSmsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public SpamSmsQueryTask(SpamSmsDetailActivity activity, SpamSmsDetailAccess access) {
        this(activity);
    }

    protected Void queryInBackground(Void... params) {
        Context ctx = activity.getApplicationContext();

        SpamSmsReportDao dao = SpamSmsReportDao.getInstance(ctx);
        // Reports are looked up by the message id converted to a string.
        ReportSpamSmsModel model = dao.findReportByMsgId(String
                .valueOf(SpamSmsDetailActivity.getIntentResult(activity).id));

        if (model == null) {
            SpamSmsDetailActivity.getHandler(activity).sendEmptyMessage(1);
            return null;
        }

        if (NetworkUtils.isNetworkConnected(activity)) {
            // A report in state 3 skips the network query, and the stored model is sent as it is.
            if (model.getState() != 3) {
                // If the request or parsing throws IOException, model stays the stored report and
                // is still sent below.
                try {
                    String req = SpamReportApi.buildSidQueryRequest(ctx,
                            model.getSid(), model.getState());

                    String response = SpamReportApi
                            .postForm(
                                    ctx,
                                    "http://jbzs.12321.cn/12321SMSReportApi/query.api?tpl=baidu",
                                    req);
                    ReportSpamSmsModel newModel = SpamReportApi
                            .parseSmsItemsResponse(response);
                    // The parsed model takes the message id and complaint date from the stored
                    // report before it replaces that report in the database.
                    if (newModel != null) {
                        newModel.setMsgId(SpamSmsDetailActivity.getIntentResult(activity).id);
                        newModel.setComplainDate(model.getComplainDate());
                        dao.updateReport(newModel);
                    } else {
                        newModel = model;
                    }

                    model = newModel;
                } catch (IOException e) {
                }
            }
        }

        Message msg = Message.obtain();
        msg.obj = model;
        msg.what = 2;
        SpamSmsDetailActivity.getHandler(activity).sendMessage(msg);

        return null;

    }

    @Override
    protected Void doInBackground(Void... params) {
        return queryInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onQueryFinished(result);
    }

    protected void onQueryFinished(Void result) {
        SpamSmsDetailActivity.getHandler(activity).sendEmptyMessage(4);

        SpamSmsDetailActivity.setQueryTask(activity, (SpamSmsQueryTask) null);

    }

    @Override
    protected void onPreExecute() {
        SpamSmsDetailActivity.getHandler(activity).sendEmptyMessage(5);
    }
}
