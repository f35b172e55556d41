/*
 * Loads the stored SMS records on a background thread, resolves each one's type and label, and
 * appends them to the activity's report item list in a fixed group order, reporting percentage
 * progress to the loading view as it goes. Back on the main thread it installs a new
 * CheatSmsListAdapter on the report list. It then shows either the list with its header and
 * summary, or the empty view. A cancelled flag, set in onCancelled, stops the scan between records
 * and skips the display step.
 */
package ellanix;

import android.os.AsyncTask;
import android.view.View;

import com.daldato.optimizer.module.billguard.CheatSmsReportActivity;
import com.daldato.optimizer.ui.DXLoadingInside;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheatSmsScanTask extends AsyncTask<Void, Integer, Void> {
    private boolean cancelled = false;

    private DXLoadingInside loadingView;

    final CheatSmsReportActivity activity;

    private CheatSmsScanTask(CheatSmsReportActivity a) {
        super();
        activity = a;
    }

    // The extra parameter is unused; it only tells this constructor apart from the private one.
    public CheatSmsScanTask(CheatSmsReportActivity a, CheatSmsReportCallback callback) {
        this(a);
    }

    @Override
    protected void onPreExecute() {
        // Looked up before the background work starts so onProgressUpdate has a view to update.
        loadingView = (DXLoadingInside) activity.findViewById(R.id.loading);
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        loadingView.setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    protected Void scanCheatSms(Void... params) {
        if (!cancelled) {
            // Resets the indicator to 0 before any record is processed.
            publishProgress(0);

            List smslist = PhoneLabelStore.loadSmsRecords(activity.getApplicationContext());
            List part1 = new ArrayList();
            List part2 = new ArrayList();
            List part3 = new ArrayList();
            List part4 = new ArrayList();
            // With no records the loop never runs, so the division in the progress step never sees
            // a zero divisor.
            int itemcnt = smslist.size();
            int count = 0;
            SmsInfoResolver resolver = LabelManager.getInstance()
                    .openResolver(activity.getApplicationContext());
            Iterator it = smslist.iterator();

            while (it.hasNext()) {
                SmsRecord sms = (SmsRecord) it.next();

                // Returning here leaves the report list untouched, because items are only appended
                // after the loop.
                if (cancelled) {
                    return null;
                }

                // Progress is the share of records handled so far. With 4 records the updates are
                // 25, 50, 75 and 100; with 3 they are 33, 66 and 100 by integer division.
                publishProgress(100 * ++count / itemcnt);

                CheatSmsItem item = new CheatSmsItem(activity);

                item.setBody(sms.body);
                item.setSms(sms);

                // The resolver opened once above serves every record in the loop.
                SmsInfo info = resolver.resolve(sms);

                int type = info.type;
                LabelInfo labelInfo = info.label;

                item.setType(type);
                item.setInfo(labelInfo);

                // Cheat-labelled type 1 first, then the rest of type 1, then type 2, then others.
                if (type == 1 && labelInfo != null
                        && "cheat".equals(labelInfo.getCategory())) {
                    part1.add(item);
                } else if (type == 1) {
                    part2.add(item);
                } else if (type == 2) {
                    part3.add(item);
                } else {
                    part4.add(item);
                }
            }

            resolver.close();
            // Appending the four groups in order puts cheat-labelled messages first; any items
            // already in the list stay ahead of them.
            CheatSmsReportActivity.getReportItems(activity).addAll(part1);
            CheatSmsReportActivity.getReportItems(activity).addAll(part2);
            CheatSmsReportActivity.getReportItems(activity).addAll(part3);
            CheatSmsReportActivity.getReportItems(activity).addAll(part4);
        }
        return null;
    }

    protected void deliverResult(Void result) {
        if (!cancelled) {
            // A fresh adapter is set each time so the list view picks up the newly filled report
            // list.
            CheatSmsReportActivity.setReportAdapter(activity, new CheatSmsListAdapter(activity));
            CheatSmsReportActivity.getReportListView(activity)
                    .setAdapter(CheatSmsReportActivity.getReportAdapter(activity));
            CheatSmsReportActivity.getReportAdapter(activity).notifyDataSetChanged();
            loadingView.setVisibility(View.GONE);
            activity.findViewById(R.id.content_keeper).setVisibility(View.VISIBLE);
            // An empty result hides the header and the list and shows the empty view; otherwise
            // the summary text is filled in from the activity.
            if (CheatSmsReportActivity.getReportAdapter(activity).isEmpty()) {
                activity.findViewById(R.id.sms_list_header).setVisibility(View.GONE);
                CheatSmsReportActivity.getReportListView(activity).setVisibility(View.GONE);
                CheatSmsReportActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.sms_list_header).setVisibility(View.VISIBLE);
                CheatSmsReportActivity.getReportListView(activity).setVisibility(View.VISIBLE);
                CheatSmsReportActivity.getEmptyView(activity).setVisibility(View.GONE);
                CheatSmsReportActivity.getSummaryView(activity)
                        .setText(CheatSmsReportActivity.getSummaryText(activity));
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return scanCheatSms(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverResult(result);
    }

    @Override
    public void onCancelled() {
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so this flag mainly
        // cuts the background loop short.
        cancelled = true;
        super.onCancelled();
    }
}
