/*
 * Lets the user pick SMS entries from a list and returns the phone numbers of the chosen ones to
 * the calling activity. onCreate binds the views and adapter, disables the confirm button, and
 * starts SmsLoadTask with this activity. The static accessors give other classes read or write
 * access to the private fields (item list, adapter, views, query and holder). Tapping a row
 * toggles its checkbox and keeps selectedNumbers and selectedIds in step; confirm returns the
 * numbers under "data" with RESULT_OK, or shows a toast when nothing is selected.
 */
package com.daldato.optimizer.module.antispam.spamcall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;
import com.daldato.optimizer.ui.DXPageBottomButton;

import ellanix.ActionBarUtils;
import ellanix.AppContextHolder;
import ellanix.BaseActivity2;
import ellanix.ContactResolver;
import ellanix.SmsAdapter;
import ellanix.SmsLoadTask;
import ellanix.SmsQuery;
import ellanix.SmsRecord;
import ellanix.SmsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SmsSelectActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * onItemClick indexes this list by row position, so its order must match the adapter's rows.
     */
    private List smsItems;

    private SmsAdapter smsAdapter;

    private ListView listView;

    private DXPageBottomButton confirmButton;

    private DXLoadingInside loadingView;

    private DXEmptyView emptyView;

    /**
     * May hold the same number twice when two messages from one sender are checked; remove drops
     * only the first occurrence, so unchecking one of them leaves the other.
     */
    private ArrayList selectedNumbers = new ArrayList();

    /**
     * Holds boxed Long ids, so remove(smsId) removes by value and not by index.
     */
    private ArrayList selectedIds = new ArrayList();

    private SmsQuery smsQuery;

    private SmsViewHolder loadTask;

    /**
     * Static accessors expose the private fields to other classes; the setters return the value
     * they stored.
     */
    public static DXLoadingInside getLoadingView(SmsSelectActivity activity) {
        return activity.loadingView;
    }

    public static SmsQuery setSmsQuery(SmsSelectActivity activity, SmsQuery query) {
        activity.smsQuery = query;
        return query;
    }

    public static SmsViewHolder setLoadTask(SmsSelectActivity activity, SmsViewHolder holder) {
        activity.loadTask = holder;
        return holder;
    }

    public static String formatPhoneNumber(SmsSelectActivity activity, Context context, String number) {
        // Resolves the number through ContactResolver rather than formatting digits.
        return activity.formatPhoneNumber(context, number);
    }

    public static List setSmsItems(SmsSelectActivity activity, List items) {
        activity.smsItems = items;
        return items;
    }

    public static List getSmsItems(SmsSelectActivity activity) {
        return activity.smsItems;
    }

    public static SmsAdapter getSmsAdapter(SmsSelectActivity activity) {
        return activity.smsAdapter;
    }

    public static DXEmptyView getEmptyView(SmsSelectActivity activity) {
        return activity.emptyView;
    }

    public static DXPageBottomButton getConfirmButton(SmsSelectActivity activity) {
        return activity.confirmButton;
    }

    public static SmsQuery getSmsQuery(SmsSelectActivity activity) {
        return activity.smsQuery;
    }

    public static SmsViewHolder getLoadTask(SmsSelectActivity activity) {
        return activity.loadTask;
    }

    public static ArrayList getSelectedIds(SmsSelectActivity activity) {
        return activity.selectedIds;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dx_antispam_sms_select_activity;
    }

    @Override
    protected String getTabTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.sms_list_view);
        confirmButton = (DXPageBottomButton) findViewById(R.id.sms_select_ok_btn);
        loadingView = (DXLoadingInside) findViewById(R.id.dx_sms_loading);
        ActionBarUtils.setupHeader(this, R.id.dx_sms_select_header, R.string.select_sms_title, this);
        emptyView = (DXEmptyView) findViewById(R.id.dx_sms_empty);
        emptyView.setImageAndText(R.drawable.no_sms, R.string.no_sms);
        confirmButton.setText(R.string.dx_recommend_contacts_finish_label);
        smsAdapter = new SmsAdapter(this, this);
        listView.setAdapter(smsAdapter);
        listView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
        // The confirm button starts disabled.
        confirmButton.setEnabled(false);

        new SmsLoadTask(this).execute();
    }

    private String formatPhoneNumber(Context activity, String number) {
        return ContactResolver.resolveName(activity, number);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (!selectedNumbers.isEmpty()) {
                Intent data = new Intent();
                // Only the numbers are returned; selectedIds are reachable only through
                // getSelectedIds.
                data.putStringArrayListExtra("data", selectedNumbers);
                SmsSelectActivity.this.setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                AppContextHolder.showToast(R.string.sms_select_empty, Toast.LENGTH_SHORT);//没有选择过短信
            }
        }
    }

    @Override
    public void onNavigateBack() {
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Needs smsItems set and the row view's tag to be an SmsViewHolder; the checkbox state,
        // not the lists, decides whether this tap adds or removes.
        SmsRecord record = (SmsRecord) smsItems.get(position);
        String number = record.number;
        Long smsId = record.id;
        SmsViewHolder altered = (SmsViewHolder) view.getTag();
        if (altered.checkBox.isChecked()) {
            altered.checkBox.setChecked(false);
            selectedNumbers.remove(number);
            selectedIds.remove(smsId);
        } else {
            altered.checkBox.setChecked(true);
            selectedNumbers.add(number);
            selectedIds.add(smsId);
        }
        // The label shows the size of selectedNumbers, duplicates included.
        if (selectedNumbers.isEmpty()) {
            confirmButton.setText(R.string.dx_recommend_contacts_finish_label);
        } else {
            confirmButton.setText(getResources().getString(R.string.sms_select_finish_label, selectedNumbers.size()));
        }
    }
}
