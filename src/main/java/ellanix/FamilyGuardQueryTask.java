/*
 * Fetches the latest FamilyGuardModel from the main activity's manager in the background, then on
 * the UI thread opens FamilyGuardDialogActivity with the guard and cared-for numbers when a model
 * was found.
 */
package ellanix;

import android.content.Intent;
import android.os.AsyncTask;

import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;
import com.daldato.optimizer.module.familyguard.FamilyGuardMainActivity;
import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardDialogActivity;

public class FamilyGuardQueryTask extends AsyncTask<Void, Void, FamilyGuardModel> {
    final FamilyGuardMainActivity activity;

    public FamilyGuardQueryTask(FamilyGuardMainActivity activity, ActivityFinishCallback callback){
        this.activity = activity;
    }

    @Override
    protected FamilyGuardModel doInBackground(Void... voids) {
        return queryGuardModel(voids);
    }

    @Override
    protected void onPostExecute(FamilyGuardModel result) {
        showGuardDialog(result);
    }

    protected FamilyGuardModel queryGuardModel(Void... voids) {
        return FamilyGuardMainActivity.getManager(this.activity).fetchLatestGuardModel();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void showGuardDialog(FamilyGuardModel result) {
        // A null result launches nothing.
        if(result != null) {
            Intent intent = new Intent(activity, FamilyGuardDialogActivity.class);
            // The extras keyed guard_number and becare_number carry the two sides of the relation
            // to the dialog.
            intent.putExtra("guard_number", result.getGuardNumber());
            intent.putExtra("becare_number", result.getBeCareNumber());

            activity.launchActivity(intent);
        }
        super.onPostExecute(result);
    }


}
