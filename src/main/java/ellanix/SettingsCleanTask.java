/*
 * Runs the antivirus client's startScan(true) off the UI thread through AsyncTask. Before it
 * starts, the version-update preference shows an updating summary, stops taking clicks and a
 * loading dialog is stored on the activity and shown. After it ends, showResult dismisses that
 * dialog, maps the integer result to a toast and refreshes the preference summary.
 */
package ellanix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.daldato.optimizer.settings.GlobalSettingActivity;

public class SettingsCleanTask extends AsyncTask<Void, Void, Integer> {
    final GlobalSettingActivity activity;
    private String sizeText;

    private SettingsCleanTask(GlobalSettingActivity activity) {
        this.activity = activity;
    }

    public SettingsCleanTask(GlobalSettingActivity activity, GlobalSettingClickListener listener) {
        this(activity);
    }

    @Override // android.os.AsyncTask
    protected Integer doInBackground(Void... voids) {
        // A null activity gives a null result, and showResult then only handles the dialog, with
        // no toast and no refresh.
        if (activity == null) {
            return null;
        }
        try {
            // Any exception from the scan call becomes code 3, which shows the error toast.
            return AntivirusManagerClient.getInstance(activity).startScan(true);
        } catch (Exception e) {
            return 3;
        }
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        GlobalSettingActivity.getVersionUpdatePreference(activity).setSummary(R.string.virus_lib_updating);
        GlobalSettingActivity.getVersionUpdatePreference(activity).setClickable(false);
        // The dialog is stored on the activity so that showResult can find and dismiss it later.
        GlobalSettingActivity.setHelper(activity, new LoadingDialog(activity, R.string.virus_lib_updating));
        try {
            // The dialog is not shown while the activity is finishing or while it is already
            // visible. A failure while showing it is printed and swallowed, so the task still
            // proceeds.
            if (!activity.isFinishing() && !GlobalSettingActivity.getHelper(activity).isShowing()) {
                GlobalSettingActivity.getHelper(activity).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sizeText = ScanStateChecker.getSizeText(activity);
        super.onPreExecute();
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Integer num) {
        showResult(num);
    }

    protected void showResult(Integer num) {
        if (GlobalSettingActivity.getHelper(activity) != null && GlobalSettingActivity.getHelper(activity).isShowing()) {
            GlobalSettingActivity.getHelper(activity).dismiss();
        }
        // Toasts: 4 means failed, 2 no network, 3 error and 1 already latest. Any other non-null
        // code shows no toast but still refreshes the summary.
        if (num != null && activity != null) {
            if (num.intValue() == 4) {
                AppContextHolder.showToast(R.string.virus_lib_update_failed, Toast.LENGTH_SHORT);
            } else if (num.intValue() == 2) {
                AppContextHolder.showToast(R.string.virus_lib_update_no_network, Toast.LENGTH_SHORT);
            } else if (num.intValue() == 3) {
                AppContextHolder.showToast(R.string.virus_lib_update_error, Toast.LENGTH_SHORT);
            }
            if (num.intValue() == 1) {
                AppContextHolder.showToast(R.string.virus_lib_update_latest, Toast.LENGTH_SHORT);
            }
            GlobalSettingActivity.refreshUpdateSummaryOf(activity);
            super.onPostExecute(num);
        }
    }
}
