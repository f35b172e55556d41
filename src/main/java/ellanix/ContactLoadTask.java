package ellanix;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;

import com.daldato.optimizer.module.antispam.ContactSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the contacts' phone numbers, sorted by name, into the contact picker; with none it
 * shows the empty view.
 */
public class ContactLoadTask extends AsyncTask<Void, Void, List<ContactItem>> {
    private final ContactSelectActivity activity;

    public ContactLoadTask(ContactSelectActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected List<ContactItem> doInBackground(Void... params) {
        List<ContactItem> items = new ArrayList<ContactItem>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (cursor != null && cursor.moveToNext() && !isCancelled()) {
                items.add(new ContactItem(cursor.getString(0), cursor.getString(1)));
            }
        } catch (RuntimeException e) {
            // no contacts provider or no permission: nothing to pick
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<ContactItem> items) {
        if (activity.isFinishing()) {
            return;
        }
        ContactSelectActivity.getContacts(activity).addAll(items);
        ContactSelectActivity.getContactListView(activity).setAdapter(
                ContactSelectActivity.setContactAdapter(activity, new ContactAdapter(activity)));
        boolean empty = items.isEmpty();
        ContactSelectActivity.getEmptyView(activity).setVisibility(empty ? View.VISIBLE : View.GONE);
        ContactSelectActivity.getContactListView(activity).setVisibility(empty ? View.GONE : View.VISIBLE);
        ContactSelectActivity.getConfirmButton(activity).setEnabled(!empty);
    }

    /** Stops the load; the list is left as it is. */
    @Override
    public void onCancelled() {
        cancel(true);
    }
}
