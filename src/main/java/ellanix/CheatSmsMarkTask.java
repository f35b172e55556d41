/*
 * Submits the records of every checked report item on a background thread while a non-cancelable
 * loading dialog is shown. It then dismisses the dialog, shows a completion toast and finishes the
 * activity. doInBackground and onPostExecute hand the work to deleteInBackground and finishDelete.
 */
package ellanix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.daldato.optimizer.module.billguard.CheatSmsReportActivity;

import java.util.ArrayList;
import java.util.List;

public class CheatSmsMarkTask extends AsyncTask<Integer, Void, Void> {
    final CheatSmsReportActivity activity;

    private LoadingDialog progressDialog = null;

    private CheatSmsMarkTask(CheatSmsReportActivity a) {
        super();
        activity = a;
    }

    // The extra parameter is unused; it only tells this constructor apart from the private one.
    public CheatSmsMarkTask(CheatSmsReportActivity a, CheatSmsReportCallback callback) {
        this(a);
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessageId(R.string.cheat_sms_reporting);
        }

        progressDialog.show();
    }

    protected Void deleteInBackground(Integer... params) {
        // Only an argument of 0 triggers the submission; any other value goes straight to the
        // finish step, which still shows the toast and closes the activity.
        if (params[0].intValue() == 0) {
            deleteSelected();
        }

        return null;
    }

    private void deleteSelected() {
        // Collects the SmsRecord of each checked item in report-list order; if nothing is checked,
        // an empty list is submitted.
        List records = new ArrayList();

        for (CheatSmsItem w : (List<CheatSmsItem>) CheatSmsReportActivity.getReportItems(activity)) {
            if (w.isChecked()) {
                records.add(w.getSms());
            }
        }

        PhoneLabelStore.submitSmsRecords(activity.getApplicationContext(), records);
    }

    protected void finishDelete(Void result) {
        progressDialog.dismiss();
        ToastUtil.show(activity, R.string.cheat_sms_report_done, Toast.LENGTH_SHORT);
        activity.finish();
    }

    @Override
    protected Void doInBackground(Integer... params) {
        return deleteInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishDelete(result);
    }
}
