/*
 * Sets up the guard relation for the state screen in the background while a progress view is
 * shown. If the activity reports an invalid number, fetchState records a placeholder result with
 * model state 211 or 212. Otherwise it calls setupRelation with the relation type passed as the
 * first execute argument. onPostExecute stores the result and hides the progress view.
 */
package ellanix;

import android.os.AsyncTask;
import android.view.View;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardStateActivity;

// 存在激活成功界面的任务
public class FamilyGuardStateTask extends AsyncTask<Object, Integer, GuardRelationResult> {

    final FamilyGuardStateActivity activity;

    public FamilyGuardStateTask(FamilyGuardStateActivity familyGuardStateActivity) {
        activity = familyGuardStateActivity;
    }

    protected GuardRelationResult fetchState(Object params[]) {
        GuardRelationResult result;
        // params[0] must be an Integer; a missing argument, or one of another type, throws before
        // any work is done.
        int relationType = ((Integer) params[0]).intValue();
        if (FamilyGuardStateActivity.isNumberInvalid(activity))
        {
            int modelState;
            if (FamilyGuardStateActivity.isGuardRole(activity))
                modelState = 211;
            else
                modelState = 212;
            // In this branch no relation is set up, and only a model state is recorded on the
            // activity.
            GuardRelationResult stateResult = new GuardRelationResult(null);
            stateResult.setModelState(modelState);
            FamilyGuardStateActivity.setStateResult(activity, stateResult);
            result = null;
        } else
        {
            result = FamilyGuardStateActivity.getManager(activity).setupRelation(FamilyGuardStateActivity.getGuardNumber(activity), FamilyGuardStateActivity.getBecareNumber(activity), relationType);
        }
        return result;
    }

    @Override
    protected GuardRelationResult doInBackground(Object... params) {
        return fetchState(params);
    }

    // 运行于UI线程
    @Override
    protected void onPostExecute(GuardRelationResult result) {
        FamilyGuardStateActivity.setStateResult(activity, result);
        FamilyGuardStateActivity.getProgressView(activity).setVisibility(View.GONE);
        super.onPostExecute(result);
    }

    // 运行于UI线程
    @Override
    protected void onPreExecute() {
        // 显示加载中
        FamilyGuardStateActivity.getProgressView(activity).setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
