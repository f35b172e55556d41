/*
 * Refreshes the guard relation on a worker thread. On the UI thread it hands the
 * GuardRelationResult to the main activity through setStateResult, exactly as returned, null
 * included.
 */
package ellanix;

import android.os.AsyncTask;

import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;

//存在家长控制主配置界面的状态数据处理
public class FamilyGuardMainStateTask extends AsyncTask<Void, Integer, GuardRelationResult> {

    final GuardFamilyMainActivity activity;

    public FamilyGuardMainStateTask(GuardFamilyMainActivity guardfamilymainactivity) {
        activity = guardfamilymainactivity;
    }

    // 运行于UI线程
    @Override
    protected void onPostExecute(GuardRelationResult guardrelationresult) {
        GuardFamilyMainActivity.setStateResult(activity, guardrelationresult);
        super.onPostExecute(guardrelationresult);
    }

    // 运行于UI线程
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // 运行于非UI线程
    protected GuardRelationResult loadState(Void avoid[]) {
        // This is the same refreshRelation call that FamilyGuardCloseTask makes, but here its
        // return value is kept.
        return GuardFamilyMainActivity.getManager(activity).refreshRelation();
    }

    @Override
    protected GuardRelationResult doInBackground(Void... params) {
        return loadState(params);
    }
}
