/*
 * Lets the user pick phone numbers from the contacts list and returns them to the caller.
 * initViews starts a ContactLoadTask, and static setters and getters expose the contact list,
 * adapter, indexer, views and task to code outside the class. Each row tap toggles that row's
 * checkbox and adds or removes the contact's number in selectedNumbers, updating the confirm label
 * with the count. Confirming returns the numbers as the "data" string list with RESULT_OK and
 * finishes; onStop cancels the load task.
 */
package com.daldato.optimizer.module.antispam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXPageBottomButton;

import ellanix.ActionBarUtils;
import ellanix.AppContextHolder;
import ellanix.BaseActivity;
import ellanix.ContactAdapter;
import ellanix.ContactItem;
import ellanix.ContactLoadTask;
import ellanix.ContactViewHolder;
import ellanix.NavBackListener;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static String logTag = ContactSelectActivity.class.getSimpleName();

    private static boolean initialized = false;

    /**
     * Contacts in list order; onItemClick looks them up by row position, so this list must line up
     * with the adapter's rows.
     */
    private List contacts = new ArrayList<ContactItem>();

    private ContactAdapter contactAdapter;

    private DXEmptyView emptyView;

    private ListView contactListView;

    /**
     * Numbers in the order they were checked; two contacts sharing a number add two equal entries,
     * and unchecking one of them removes only one.
     */
    private ArrayList selectedNumbers = new ArrayList<String>();

    private DXPageBottomButton confirmButton;

    private AlphabetIndexer indexer = null;

    private ContactLoadTask loadTask = null;

    public static AlphabetIndexer setIndexer(ContactSelectActivity activity, AlphabetIndexer indexer) {
        activity.indexer = indexer;
        return indexer;
    }

    public static ContactAdapter setContactAdapter(ContactSelectActivity activity, ContactAdapter adapter) {
        activity.contactAdapter = adapter;
        return adapter;
    }

    public static ContactLoadTask setLoadTask(ContactSelectActivity activity, ContactLoadTask task) {
        activity.loadTask = task;
        return task;
    }

    public static List getContacts(ContactSelectActivity activity) {
        return activity.contacts;
    }

    public static ContactAdapter getContactAdapter(ContactSelectActivity activity) {
        return activity.contactAdapter;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static ListView getContactListView(ContactSelectActivity activity) {
        return activity.contactListView;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static DXEmptyView getEmptyView(ContactSelectActivity activity) {
        return activity.emptyView;
    }

    public static DXPageBottomButton getConfirmButton(ContactSelectActivity activity) {
        return activity.confirmButton;
    }

    public static ArrayList getSelectedNumbers(ContactSelectActivity activity) {
        return activity.selectedNumbers;
    }

    public static AlphabetIndexer getIndexer(ContactSelectActivity activity) {
        return activity.indexer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antispam_contact_select_activity);

        initViews();
    }

    private void initViews() {
        ActionBarUtils.addImageAction(this, R.id.title_bar, R.string.antispam_contact_select_title, new NavBackListener(this));

        contactListView = (ListView) findViewById(R.id.lv_contacts);
        confirmButton = (DXPageBottomButton) findViewById(R.id.btn_confirm);

        contactListView.setOnItemClickListener(this);

        emptyView = (DXEmptyView) findViewById(R.id.empty_view);
        emptyView.setTips(R.string.antispam_contact_select_empty);
        emptyView.setImage(R.drawable.antispam_contact_empty);

        confirmButton.setText(R.string.antispam_contact_select_ok);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);

        loadTask = new ContactLoadTask(this, null);
        loadTask.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactItem item = (ContactItem) contacts.get(position);
        // The row's holder comes from the view's tag, and the checkbox's current state decides
        // whether this tap adds or removes the number.
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            selectedNumbers.remove(item.getNumber());
        } else {
            holder.checkBox.setChecked(true);
            selectedNumbers.add(item.getNumber());
        }
        // The label shows the count once anything is selected, e.g. three numbers formats the
        // count string with 3; an empty selection restores the plain label.
        if (selectedNumbers.isEmpty()) {
            confirmButton.setText(R.string.antispam_contact_select_ok);
        } else {
            confirmButton.setText(getResources().getString(R.string.antispam_contact_select_ok_count, selectedNumbers.size()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Confirming with nothing selected only shows a toast and keeps the screen open.
            if (!selectedNumbers.isEmpty()) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("data", selectedNumbers);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AppContextHolder.showToast(R.string.antispam_contact_select_none, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onStop() {
        // Calls the task's onCancelled hook directly before the base onStop runs.
        if (loadTask != null) {
            loadTask.onCancelled();
        }
        super.onStop();
    }

}
