/*
 * Runs the relation refresh from the main activity's manager on a background thread and passes the
 * resulting GuardRelationResult to FamilyGuardMainActivity.dispatchStatus on the UI thread.
 */
package ellanix;

import android.os.AsyncTask;

import com.daldato.optimizer.module.familyguard.FamilyGuardMainActivity;

public class FamilyGuardLoadTask extends AsyncTask<Void, Void, GuardRelationResult> {
    final FamilyGuardMainActivity activity;

    public FamilyGuardLoadTask(FamilyGuardMainActivity context, ActivityFinishCallback callback){
        this.activity = context;
    }

    @Override
    protected GuardRelationResult doInBackground(Void... voids) {
        return loadData(voids);
    }

    @Override
    protected void onPostExecute(GuardRelationResult result) {
        deliverResult(result);
    }

    protected GuardRelationResult loadData(Void... voids) {
        return FamilyGuardMainActivity.getManager(this.activity).refreshRelation();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void deliverResult(GuardRelationResult result){
        FamilyGuardMainActivity.dispatchStatus(activity, result);
        super.onPostExecute(result);
    }
}
