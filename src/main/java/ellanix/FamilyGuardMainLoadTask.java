/*
 * Loads the guard member list off the UI thread for the main activity. onPreExecute shows the
 * loading view with a waiting message and hides the list. doInBackground stores the loaded members
 * on the activity, and onPostExecute calls updateList. A cancelled flag, set in onCancelled, makes
 * each later step skip its work.
 */
package ellanix;

import android.os.AsyncTask;
import android.view.View;

import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;

//存在家长控制主配置界面的Loading状态
public class FamilyGuardMainLoadTask extends AsyncTask<Void, Integer, Void> {

    final GuardFamilyMainActivity activity;
    private boolean cancelled;

    public FamilyGuardMainLoadTask(GuardFamilyMainActivity guardfamilymainactivity) {
        activity = guardfamilymainactivity;
    }

    // 运行于UI线程
    @Override
    protected void onPostExecute(Void void1) {
        super.onPostExecute(void1);
        if (!cancelled)
            GuardFamilyMainActivity.updateList(activity);
    }

    // 运行于UI线程
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The loading view replaces the list until
        // onPostExecute updates it.
        if (!cancelled) {
            GuardFamilyMainActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
            GuardFamilyMainActivity.getLoadingView(activity).setMessage(com.daldato.optimizer.module.familyguard.R.string.family_guard_waiting);
            GuardFamilyMainActivity.getListView(activity).setVisibility(View.GONE);
        }
    }

    // 运行于非UI线程
    protected Void loadData(Void avoid[]) {
        // Members are assigned on the worker thread, but the list is redrawn only later, in
        // onPostExecute.
        if (!cancelled)
            GuardFamilyMainActivity.setMembers(activity, GuardFamilyMainActivity.getGuardManager(activity).loadMembers());
        return null;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        cancelled = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadData(params);
    }
}
