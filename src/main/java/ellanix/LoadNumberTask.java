package ellanix;

import android.os.AsyncTask;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

/**
 * Loads the stored label of the popup's number (parameters: number, show-guide flag) and binds
 * the five label rows with it.
 */
class LoadNumberTask extends AsyncTask<Object, Void, AchieveInfo.PhoneLabel> {
    final AntispamPopupManager owner;

    LoadNumberTask(AntispamPopupManager manager) {
        owner = manager;
    }

    @Override
    protected AchieveInfo.PhoneLabel doInBackground(Object... params) {
        String number = (String) params[0];
        return LabelManager.getInstance().getLabelQuery(owner.appContext).getCachedLabel(
                DeviceUtil.normalizePhoneNumber(number), "popup");
    }

    @Override
    protected void onPostExecute(AchieveInfo.PhoneLabel label) {
        if (!isCancelled() && owner.dialogView != null) {
            owner.showLabelPanel(label, 1);
        }
    }
}
