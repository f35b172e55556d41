package ellanix;

import android.os.AsyncTask;
import android.view.View;

import com.daldato.optimizer.module.antispam.spamcall.SmsSelectActivity;

import java.util.List;

/**
 * Loads the received SMS into the SMS picker; with none it shows the empty view.
 */
public class SmsLoadTask extends AsyncTask<Void, Void, List<SmsRecord>> {
    private final SmsSelectActivity activity;

    public SmsLoadTask(SmsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<SmsRecord> doInBackground(Void... params) {
        return SmsSelectActivity.setSmsQuery(activity, new SmsQuery(activity)).load();
    }

    @Override
    protected void onPostExecute(List<SmsRecord> records) {
        SmsSelectActivity.setSmsItems(activity, records);
        SmsSelectActivity.getLoadingView(activity).setVisibility(View.GONE);
        SmsSelectActivity.getSmsAdapter(activity).notifyDataSetChanged();
        boolean empty = records.isEmpty();
        SmsSelectActivity.getEmptyView(activity).setVisibility(empty ? View.VISIBLE : View.GONE);
        SmsSelectActivity.getConfirmButton(activity).setEnabled(!empty);
    }
}
