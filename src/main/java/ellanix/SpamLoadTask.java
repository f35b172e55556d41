/*
 * Builds the report list off the UI thread: records from the activity's SMS store and from
 * PhoneLabelStore are merged, sorted newest first, typed through queryInfo and added to the
 * activity's item list as type 1, then type 2, then the rest. Progress goes to a loading view once
 * per record. On completion a new SpamListAdapter is attached and either the list or an empty view
 * is shown; the cancelled flag set in onCancelled stops both steps.
 */
package ellanix;

import android.os.AsyncTask;
import android.view.View;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;
import com.daldato.optimizer.ui.DXLoadingInside;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载数据
 */
public class SpamLoadTask extends AsyncTask<Void, Integer, Void> {

    private DXLoadingInside progressView;

    final SpamSmsReportActivity activity;
    // 取消标识
    private boolean cancelled = false;

    private SpamLoadTask(SpamSmsReportActivity activity) {
        this.activity = activity;
    }

    public SpamLoadTask(SpamSmsReportActivity activity, SpamReportAccess access) {
        this(activity);
    }

    @Override
    protected void onPreExecute() {
        // The item list is emptied on the UI thread before the background step appends to it, so a
        // rerun does not duplicate rows.
        SpamSmsReportActivity.getItems(activity).clear();
        progressView = (DXLoadingInside) activity
                .findViewById(R.id.progress_loading);

        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        progressView.setProgress(progress[0]);
        super.onProgressUpdate(progress);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // 取消标识
        if (cancelled) {
            return null;
        }
        int progress = 0;
        publishProgress(progress);
        // The list returned by loadRecords is extended in place with the PhoneLabelStore records
        // before sorting.
        List<SmsRecord> records = SpamSmsReportActivity.getSmsStore(activity).loadRecords();
        List<SmsRecord> recordsNonSpam = PhoneLabelStore.loadSmsRecords(activity
                .getApplicationContext());
        // 合并数据
        records.addAll(recordsNonSpam);
        // 排序
        Collections.sort(records, new CountDescComparator(this));
        // The groups are filled in sorted order, so each group stays newest first and the final
        // list is ordered by type first, then by date.
        List<SpamItem> listBlockSpam = new ArrayList<SpamItem>();
        List<SpamItem> listMayBeSpam = new ArrayList<SpamItem>();
        List<SpamItem> listCommon = new ArrayList<SpamItem>();

        for (SmsRecord record : records) {
            // 取消标识
            if (cancelled) {
                return null;
            }
            // 进度
            progress++;
            // Percent done after each record, e.g. the 3rd of 4 records gives 3 * 100 / 4 = 75;
            // the loop does not run for an empty list, so size is never 0 here.
            publishProgress(progress * 100 / records.size());
            SpamItem item = new SpamItem(activity);
            item.setName(record.address);
            item.setInfo(record);
            String contactsNum = record.content;
            // 状态为 2 时加上前缀
            if (record.status == 2) {
                contactsNum = record.prefix + record.content;
            }
            // The record's content is overwritten, so for status 2 the prefixed text is what
            // queryInfo receives and what SpamListAdapter later shows.
            record.content = contactsNum;
            // 取类型
            SmsInfo type = SpamSmsReportActivity.getSmsStore(activity).queryInfo(record.address, contactsNum);
            // Type 3 is the default when queryInfo finds nothing, which places the item in the
            // common group.
            int typeValue = 3;
            if (type != null) {
                typeValue = type.type;
            }
            item.setType(typeValue);
            // 分组
            if (typeValue == 1) {
                listBlockSpam.add(item);
            } else if (typeValue == 2) {
                listMayBeSpam.add(item);
            } else {
                listCommon.add(item);
            }
        }
        SpamSmsReportActivity.getSmsStore(activity).close();
        // 按类型 1、2、其他的顺序加入
        SpamSmsReportActivity.getItems(activity).addAll(listBlockSpam);
        SpamSmsReportActivity.getItems(activity).addAll(listMayBeSpam);
        SpamSmsReportActivity.getItems(activity).addAll(listCommon);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (cancelled) {
            return;
        }

        // A fresh adapter is made on each load and installed both on the activity and on its
        // ListView.
        SpamSmsReportActivity.setAdapter(activity, new SpamListAdapter(
                activity));

        SpamSmsReportActivity.getListView(activity).setAdapter(
                SpamSmsReportActivity.getAdapter(activity));
        SpamSmsReportActivity.getAdapter(activity).notifyDataSetChanged();
        progressView.setVisibility(View.GONE);
        activity.findViewById(R.id.tv_checker_title)
                .setVisibility(View.VISIBLE);

        // With no items, the control bar and list are hidden and the empty view is shown;
        // otherwise the select-all label gets the item count highlighted, e.g. 12 items highlights
        // "12".
        if (SpamSmsReportActivity.getAdapter(activity) == null || SpamSmsReportActivity.getAdapter(activity).isEmpty()) {
            activity.findViewById(R.id.layout_checker_ctrl)
                    .setVisibility(View.GONE);
            SpamSmsReportActivity.getListView(activity).setVisibility(View.GONE);
            SpamSmsReportActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            SpamSmsReportActivity.getEmptyView(activity).setImage(R.drawable.antispam_report_empty);
            SpamSmsReportActivity.getEmptyTextView(activity).setText(R.string.nf_net_flow_utils_04a6);
        } else {
            activity.findViewById(R.id.layout_checker_ctrl).setVisibility(View.VISIBLE);
            SpamSmsReportActivity.getListView(activity).setVisibility(View.VISIBLE);
            SpamSmsReportActivity.getEmptyView(activity).setVisibility(View.GONE);
            // 选择全部提示文字
            SpamSmsReportActivity.getSelectAllView(activity).setText(TextDisplayHelper
                    .highlightMatch(SpamSmsReportActivity.getSelectAllText(activity),
                            String.valueOf(SpamSmsReportActivity.getItems(activity).size())));
        }

        super.onPostExecute(result);
    }

    @Override
    public void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

}
