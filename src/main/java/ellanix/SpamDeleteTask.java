/*
 * Runs one batch action on the items checked in SpamSmsReportActivity off the UI thread, behind a
 * non-cancelable loading dialog. The first execute argument picks the action: 0 writes status 1
 * and status 2 records to separate stores and marks them handled, and 1 records each checked
 * sender in the number store and writes the records back. Both may start a status sync, and
 * afterwards the activity closes.
 */
package ellanix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

import java.util.ArrayList;
import java.util.List;

public class SpamDeleteTask extends AsyncTask<Integer, Void, Void> {

    private LoadingDialog progressDialog = null;

    final SpamSmsReportActivity activity;

    private SpamDeleteTask(SpamSmsReportActivity activity) {
        this.activity = activity;
    }

    public SpamDeleteTask(SpamSmsReportActivity activity, SpamReportAccess access) {
        this(activity);
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(R.string.antispam_report_submitting);
        }
        progressDialog.show();

        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // Callers must pass at least one argument; any value other than 0 or 1 does nothing here
        // but still reaches onPostExecute, which finishes the activity.
        int op = params[0];

        if (op == 0) {
            markSelected();
        } else if (op == 1) {
            deleteSelected();
        }

        return null;
    }

    private void markSelected() {
        List<SmsRecord> listSpam = new ArrayList<SmsRecord>();
        List<SmsRecord> listMaybeSpam = new ArrayList<SmsRecord>();
        // Only checked items are taken; status 1 records go to listSpam, status 2 records to
        // listMaybeSpam, and any other status is skipped.
        for (SpamItem item : SpamSmsReportActivity.getItems(activity)) {
            if (item.isChecked()) {
                int status = item.getStatus();
                SmsRecord record = item.getInfo();
                if (status == 1) {
                    listSpam.add(record);
                } else if (status == 2) {
                    listMaybeSpam.add(record);
                }
            }
        }

        // Status 1 records go to the app's SMS store; status 2 records, device SMS, are kept as SMS
        // to report through PhoneLabelStore.
        SpamSmsReportActivity.getSmsStore(activity).updateRecords(listSpam);

        // Status 2 records are written through DeviceUtil using the application context, not
        // through the activity's SMS store.
        DeviceUtil.updateSmsRecords(activity.getApplicationContext(), listMaybeSpam);

        reportNumbers(listSpam);
        reportNumbers(listMaybeSpam);

        syncStatus();
    }

    /**
     * 满足条件时同步状态
     */
    private void syncStatus() {
        // The sync starts only when the device check reports support and the feature is enabled;
        // otherwise nothing happens.
        if (DeviceCheck.isSupported() && DeviceCheck.isEnabled(activity.getApplicationContext())) {
            StatusSync.start(activity.getApplicationContext(), -2L, false);
        }
    }

    private void reportNumbers(List<SmsRecord> list) {
        for (SmsRecord record : list) {
            SmsRecordTracker.markHandled(activity.getApplicationContext(), record.id);
        }
    }

    private void deleteSelected() {
        List<SmsRecord> listNumber = new ArrayList<SmsRecord>();

        SmsRecord record;
        // Unlike markSelected, this takes every checked item whatever its status.
        for (SpamItem item : SpamSmsReportActivity.getItems(activity)) {
            record = item.info;
            if (item.isChecked()) {
                listNumber.add(item.getInfo());

                // 更新号码数据库
                if (SpamSmsReportActivity.getNumberStore(activity).containsNumber(record.address)) {
                    // A number already in the store is updated with an empty string; a new number
                    // is added with value 3 unless isSpamNumber already reports it, in which case
                    // nothing is written.
                    SpamSmsReportActivity.getNumberStore(activity).updateNumber(record.address, "");
                } else {
                    if (!SpamSmsReportActivity.getNumberStore(activity).isSpamNumber(record.address)) {
                        SpamSmsReportActivity.getNumberStore(activity).addNumber(record.address, "",
                                3);
                    }
                }
            }
        }
        SpamSmsReportActivity.getSmsStore(activity).updateRecords(listNumber);

        syncStatus();
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs for either operation: it dismisses the dialog, shows the done toast and closes the
        // report screen.
        progressDialog.dismiss();

        AppContextHolder.showToast(R.string.antispam_report_done,
                Toast.LENGTH_SHORT);

        activity.finish();

        super.onPostExecute(result);
    }
}
