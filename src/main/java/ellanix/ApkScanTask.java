/*
 * Scans the backup directory of SystemAppsBackupActivity for .apk files off the main thread and
 * fills the activity's backup list. doInBackground stores a percentage in the activity and
 * publishes each file that isValidBackupFile accepts. onProgressUpdate appends that file and shows
 * the stored percentage on the loading view. onPostExecute resets the progress, dismisses any
 * progress dialog and shows either an empty hint or the list sorted by DateDescComparator.
 */
package ellanix;

import android.os.AsyncTask;

import com.daldato.optimizer.module.appmanager.ui.activity.SystemAppsBackupActivity;

import java.io.File;
import java.util.Collections;

public class ApkScanTask extends AsyncTask<Void, ApkFileInfo, Integer> {

    final SystemAppsBackupActivity activity;

    public ApkScanTask(SystemAppsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Integer error;
        if (StorageUtil.isSdcardMounted()) {
            File dir = new File(SystemAppsBackupActivity.getBackupDir(activity));
            if (!dir.exists()) {
                // The directory is created when missing; if creation fails, listFiles returns
                // null, the null check skips the loop, and the scan still reports success with no
                // files.
                dir.mkdir();
            }
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0, len = files.length; i < len; i++) {
                    // Progress is the share of entries already passed: with 8 entries, the fifth
                    // (i = 4) sets 50. Non-apk entries still advance it, and it never reaches 100
                    // inside the loop.
                    SystemAppsBackupActivity.setScanProgress(activity, i * 100 / len);
                    File file = files[i];
                    String fileName = file.getName();
                    if (fileName.endsWith(".apk")) {
                        ApkFileInfo info = new ApkFileInfo();
                        info.path = file.getAbsolutePath();
                        info.fileName = fileName;
                        info.lastModified = file.lastModified();
                        if (SystemAppsBackupActivity.isValidBackupFile(activity, info)) {
                            // Each call publishes exactly one file, which is why addApps reads
                            // only values[0].
                            publishProgress(info);
                        }
                    }
                }
            }
            // Null means the scan ran; only the storage check produces an error code.
            error = null;
        } else {
            // external storage is not available
            error = 1028;
        }
        return error;
    }

    @Override
    protected void onProgressUpdate(ApkFileInfo... values) {
        addApps(values);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    protected void addApps(ApkFileInfo... values) {
        super.onProgressUpdate(values);

        if (values.length > 0) {
            // Only values[0] is appended; an empty call still refreshes the progress bar.
            SystemAppsBackupActivity.getBackupFiles(activity).add(values[0]);
        }
        SystemAppsBackupActivity.getLoadingView(activity).setProgress(SystemAppsBackupActivity.getScanProgress(activity));
    }

    protected void showResult(Integer result) {
        super.onPostExecute(result);

        // Reset so the next scan starts from zero.
        SystemAppsBackupActivity.setScanProgress(activity, 0);
        if (SystemAppsBackupActivity.getProgressDialog(activity) != null) {
            SystemAppsBackupActivity.getProgressDialog(activity).dismiss();
            SystemAppsBackupActivity.setProgressDialog(activity, null);
        }

        // The null check comes first because a successful scan returns null, and comparing that
        // with 1028 would unbox null and throw.
        if (result != null && result == 1028) {
            SystemAppsBackupActivity.showEmptyHint(activity, R.string.external_storage_unavaiable_warn);
        } else if (SystemAppsBackupActivity.getBackupFiles(activity).size() == 0) {
            SystemAppsBackupActivity.showEmptyHint(activity, R.string.amsb_no_backup_file);
        } else {
            // Sorting happens once, after every file is collected, and the adapter is notified
            // only after the sort.
            Collections.sort(SystemAppsBackupActivity.getBackupFiles(activity), new DateDescComparator(this));
            SystemAppsBackupActivity.getAdapter(activity).notifyDataSetChanged();
            SystemAppsBackupActivity.getCountView(activity).setText(activity.getString(R.string.amsb_number_of_backup_file_hint,
                    SystemAppsBackupActivity.getAdapter(activity).getCount()));
            SystemAppsBackupActivity.showBackupList(activity);
        }
    }
}
