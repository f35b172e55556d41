package ellanix;

import android.os.AsyncTask;
import android.view.View;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardCloseActivity;

// 存在家长控制界面关闭时的任务
public class FamilyGuardCloseTask extends AsyncTask<Void, Integer, Void> {

    final FamilyGuardCloseActivity activity;

    public FamilyGuardCloseTask(FamilyGuardCloseActivity familyGuardCloseActivity) {
        activity = familyGuardCloseActivity;
    }

    // 运行于UI线程
    @Override
    protected void onPostExecute(Void result) {
        // 决定了视图的显示和隐藏，及刷新数据
        FamilyGuardCloseActivity.getLoadingView(activity).setVisibility(View.GONE);
        // The list is refreshed only after the loading view is hidden.
        FamilyGuardCloseActivity.refreshList(activity);
        super.onPostExecute(result);
    }

    // 运行于UI线程
    @Override
    protected void onPreExecute() {
        // 显示加载中
        FamilyGuardCloseActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
        // Loading shows before the background step starts.
        super.onPreExecute();
    }

    // 运行于非UI线程
    protected Void runTask(Void[] avoid) {
        // 刷新关系数据
        FamilyGuardCloseActivity.getManager(activity).refreshRelation();
        return null;
    }

    /**
     * The background step runs refreshRelation and discards its result; onPostExecute then hides
     * the loading view and reloads the list.
     */
    @Override
    protected Void doInBackground(Void... params) {
        return runTask(params);
    }
}
