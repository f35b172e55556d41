/*
 * Fetches AchieveInfo from LabelManager's achieve manager on a background thread and, back on the
 * UI thread, hands it to showResult, which clears the activity's loading flag.
 */
package ellanix;

import android.os.AsyncTask;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.module.antispam.StrangerAchieveActivity;

/**
 * 刷新标签库数据
 */
public class StrangerAchieveLoadTask extends AsyncTask<Void, Void, AchieveInfo> {

    final StrangerAchieveActivity activity;

    private StrangerAchieveLoadTask(StrangerAchieveActivity activity) {
        this.activity = activity;
    }

    public StrangerAchieveLoadTask(StrangerAchieveActivity activity, StrangerFinishListener listener) {
        this(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AchieveInfo doInBackground(Void... params) {
        // 获取标签库数据
        AchieveInfo info = LabelManager.getInstance().getAchieveManager(activity.getApplicationContext())
                .getAchieveInfo();

        return info;
    }

    @Override
    protected void onPostExecute(AchieveInfo info) {
        // 显示结果
        showResult(info);
    }

    /**
     * 加载结束后更新页面状态
     */
    protected void showResult(AchieveInfo info) {
        // Runs on the UI thread through onPostExecute; the fetched info goes on to the base
        // onPostExecute and the loading flag is then set to false.
        super.onPostExecute(info);
        StrangerAchieveActivity.setLoading(activity, false);
    }

}
