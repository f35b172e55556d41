/*
 * Loads achievement info off the UI thread for an AntispamAchieveActivity. Before the work starts
 * it marks the activity as loading, and it clears that mark when the result arrives. If the
 * activity had a refresh pending, completion also shows a short toast and clears the refresh flag.
 */
package ellanix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.module.antispam.AntispamAchieveActivity;

public class AchieveInfoLoadTask extends AsyncTask<Void, Void, AchieveInfo> {

    final AntispamAchieveActivity activity;
    
    private AchieveInfoLoadTask(AntispamAchieveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(AchieveInfo result) {
        handleResult(result);
    }

    /**
     * Runs on the UI thread after the background load. The loading flag is cleared first and the
     * result is not inspected, so a null result ends the loading state just the same.
     */
    protected void handleResult(AchieveInfo result) {
        AntispamAchieveActivity.setLoadingInProgress(activity, false);
        if (AntispamAchieveActivity.isRefreshRequested(activity)) {
            AppContextHolder.showToast(R.string.refresh_complete, Toast.LENGTH_SHORT);
            AntispamAchieveActivity.setRefreshRequested(activity, false);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        AntispamAchieveActivity.setLoadingInProgress(activity, true);
        super.onPreExecute();
    }

    @Override
    protected AchieveInfo doInBackground(Void... params) {
        return loadInfo(params);
    }
    
    /**
     * Asks the activity's achievement manager for the data, and whatever it returns becomes the
     * result passed to onPostExecute.
     */
    protected AchieveInfo loadInfo(Void[] params) {
        return AntispamAchieveActivity.getAchieveManager(activity).loadAchieveInfo();
    }

    public AchieveInfoLoadTask(AntispamAchieveActivity activity,
            AntispamAchieveFinisher finisher) {
        this(activity);
    }

}
