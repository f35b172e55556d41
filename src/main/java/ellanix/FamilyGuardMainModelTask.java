/*
 * Fetches the latest guard model in the background. If one exists, it opens
 * FamilyGuardDialogActivity with the model's guard and becare numbers in the extras guard_number
 * and becare_number. A null model ends the task with no change to the UI.
 */
package ellanix;

import android.content.Intent;
import android.os.AsyncTask;

import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;
import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardDialogActivity;
import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;

//存在家长控制主配置界面的模型关系处理
public class FamilyGuardMainModelTask extends AsyncTask<Void, Integer, FamilyGuardModel> {

    final GuardFamilyMainActivity activity;

    public FamilyGuardMainModelTask(GuardFamilyMainActivity guardfamilymainactivity) {
        activity = guardfamilymainactivity;
    }

    // 运行于UI线程
    @Override
    protected void onPostExecute(FamilyGuardModel familyguardmodel) {
        if (familyguardmodel != null) {
            Intent intent = new Intent(activity, FamilyGuardDialogActivity.class);
            intent.putExtra("guard_number", familyguardmodel.getGuardNumber());
            intent.putExtra("becare_number", familyguardmodel.getBeCareNumber());
            activity.launchActivity(intent);
        }
        super.onPostExecute(familyguardmodel);
    }

    // 运行于UI线程
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // 运行于非UI线程
    protected FamilyGuardModel loadModel(Void avoid[]) {
        // This runs inside doInBackground, so the manager's fetch happens off the UI thread.
        return GuardFamilyMainActivity.getManager(activity).fetchLatestGuardModel();
    }

    @Override
    protected FamilyGuardModel doInBackground(Void... params) {
        return loadModel(params);
    }
}
