/*
 * Runs the PreventWakeActivity checker for one app off the main thread while a non-cancelable
 * loading dialog is shown. Afterwards it dismisses the dialog, re-reads the app's flag from the
 * checker and updates that item in the adapter. The pre- and post-execute steps run on the main
 * thread, and only the check itself runs in the background.
 */
package ellanix;

import android.os.AsyncTask;

import com.daldato.optimizer.module.accelerate.PreventWakeActivity;

public class PreventWakeTask extends AsyncTask<String, Object, Integer> {
    final PreventWakeActivity activity;
    private AppInfo2 item;
    
    private LoadingDialog progressDialog;
    
    public PreventWakeTask(PreventWakeActivity activity, AppInfo2 item) {
        super();
        this.progressDialog = null;
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        // Display progress dialog
        progressDialog = new LoadingDialog(activity, true);
        progressDialog.setMessage(R.string.acc_prevent_wake_loading);
        // Not cancelable, so the user cannot close it before onPostExecute removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Runs on the background thread, passing the package name and current flag; its result
        // becomes onPostExecute's argument.
        return PreventWakeActivity.getChecker(activity).check(item.packageName, item.flagged);
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        
        // Hide progress dialog and update list
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        
        // Dropping the reference keeps the task from holding a dismissed dialog.
        progressDialog = null;
        // The flag is taken from a fresh one-argument check, not from the background result,
        // before the adapter updates the row.
        item.flagged = PreventWakeActivity.getChecker(activity).check(item.packageName);
        PreventWakeActivity.getAdapter(activity).updateItem(item);
    }
}
