/*
 * Builds the fragment's spam SMS list off the UI thread. The background step gathers untagged,
 * "pseudobase" and "cheat" records, resolves each sender's name, marks records that have a saved
 * report, adds location and subject lookups, and sorts newest first into a private list. On the UI
 * thread, onPostExecute then swaps that list into smsItems and sends message 100. If a refresh is
 * pending, it also sends a one-time message 104 carrying the family guard model, and it finally
 * clears the fragment's task reference.
 */
package ellanix;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class LoadSpamItemsTask extends AsyncTask<Void, Void, Void> {
    final SpamSmsListFragment owner;
    /**
     * Filled only by the background step, so the shared smsItems list is never edited off the UI
     * thread.
     */
    private final List items = new ArrayList();

    protected Void loadInBackground(Void... voidArr) {
        // Dropping cached names makes resolveName query contacts again for every number in this
        // load.
        this.owner.nameCache.clear();
        if (this.owner.spamDataSource == null) {
            this.owner.spamDataSource = this.owner.getSpamDataSource();
        }
        List cheatItems;
        List list = this.owner.spamDb.getAll();
        List arrayList = new ArrayList();
        List cheatList = this.owner.spamDb.getByTag("cheat");
        List pseudobaseList = this.owner.spamDb.getByTag("pseudobase");
        if (!pseudobaseList.isEmpty()) {
            // cheatItems is the same list object as list, so the tagged records appended here are
            // also visited by the loop below.
            cheatItems = list;
            cheatItems.addAll(pseudobaseList);
        } else {
            cheatItems = list;
        }
        if (!cheatList.isEmpty()) {
            cheatItems.addAll(cheatList);
        }
        // Reports are loaded only when reporting is supported; otherwise arrayList stays empty and
        // no item is marked checked.
        if (CommonUtils.isReportSupported(this.owner.activity.getApplicationContext())) {
            arrayList = SpamSmsReportDao.getInstance(this.owner.activity.getApplicationContext()).loadAllReports();
        }
        for (SpamSmsRecord spamSmsRecord : (List<SpamSmsRecord>) list) {
            spamSmsRecord.displayName = this.owner.resolveName(this.owner.activity, spamSmsRecord.number);
            SpamSmsItem spamSmsItem = new SpamSmsItem(this.owner, spamSmsRecord);
            if (spamSmsRecord.type == 2) {
                spamSmsItem.setSubject(PhoneLocationUtils.resolveLocation(this.owner.activity, spamSmsRecord.body));
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                // A record counts as reported when any saved report's message id equals its id;
                // the match sets the checked flag that the adapter shows as the reported tag.
                if (((ReportSpamSmsModel) it.next()).getMsgId() == spamSmsRecord.id) {
                    spamSmsItem.setChecked(true);
                    break;
                }
            }
            if (this.owner.spamDataSource != null) {
                spamSmsItem.setLocation(this.owner.spamDataSource.query(spamSmsRecord.number));
            }
            items.add(spamSmsItem);
        }
        try {
            // Sorted under the fragment's lock, the same one handleIntent holds while inserting
            // into smsItems.
            synchronized (this.owner.lock) {
                Collections.sort(items, new SpamSmsItemComparator());
            }
        } catch (Exception e) {
        }
        return null;
    }

    LoadSpamItemsTask(SpamSmsListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        this.owner.handler.sendEmptyMessage(101);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    protected void onLoadFinished(Void v) {
        this.owner.smsItems.clear();
        this.owner.smsItems.addAll(items);
        this.owner.handler.sendEmptyMessage(100);
        if (this.owner.familyGuardModel != null && this.owner.needsRefresh) {
            Message obtainMessage = this.owner.handler.obtainMessage();
            obtainMessage.obj = this.owner.familyGuardModel;
            obtainMessage.what = 104;
            this.owner.handler.sendMessage(obtainMessage);
            this.owner.needsRefresh = false;
        }
        this.owner.loadTask3 = null;
    }
}
