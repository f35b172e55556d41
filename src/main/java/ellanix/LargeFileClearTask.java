/*
 * Deletes, in the background, every checked and not yet cleaned large file of a
 * BrowseFolderActivity. A loading dialog opens before the work starts and can cancel it. Each
 * deleted file is marked cleaned and unchecked, then published so the list redraws. At the end the
 * views refresh, the dialog closes and the total size goes to BrowseFolderActivity.onCleaned.
 */
package ellanix;

import com.daldato.optimizer.module.space.BrowseFolderActivity;
import com.daldato.optimizer.module.space.LargeFileClearActivity.LargeFile;
import com.daldato.optimizer.utils.AsyncTaskV11;

import java.io.File;

public class LargeFileClearTask extends AsyncTaskV11<Void, LargeFile, Void> {
    final BrowseFolderActivity activity;
    LoadingDialog progressDialog;
    /**
     * Sum of trash.size over deleted files; for example, deleting files of 10 and 30 bytes gives
     * 40. It is written on the background thread and read in onPostExecute.
     */
    long cleanedSize = 0;

    private LargeFileClearTask(BrowseFolderActivity activity) {
        this.activity = activity;
    }

    public LargeFileClearTask(BrowseFolderActivity activity, ActivityFinishListener activityFinishListener) {
       this(activity);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity, activity.getString(R.string.large_file_deleting));
        // An outside touch does not cancel the dialog; only a real cancel reaches
        // CancelTaskListener and stops the task.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new CancelTaskListener(this));

        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (LargeFile rubbish : BrowseFolderActivity.getFiles(activity)) {
            // Cancellation is checked once per file, so a file whose deletion has started finishes
            // first.
            if (isCancelled()) {
                break;
            }
            if (rubbish.isChecked && !rubbish.isCleaned) {
                FileUtils.deleteFile(new File(rubbish.trash.filePath));
                cleanedSize += rubbish.trash.size;
                rubbish.isCleaned = true;
                // Unchecking keeps a cleaned file out of any later selection, and isCleaned stops
                // a rerun from deleting it again.
                rubbish.isChecked = false;
                publishProgress(rubbish);
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(LargeFile... rubbish) {
        if (null != rubbish && (0 != rubbish.length) && (null != rubbish[0])) {
            BrowseFolderActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // The views refresh, the dialog closes and the cleaned callback runs only while the
        // activity is not finishing.
        if (!activity.isFinishing()) {
            BrowseFolderActivity.updateViews(activity);
            progressDialog.dismiss();
            BrowseFolderActivity.onCleaned(activity, cleanedSize);
        }
    }
}
