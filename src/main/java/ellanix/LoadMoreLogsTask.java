/*
 * Works through the next window of up to 20 logs after loadOffset. For each entry in the window it
 * looks up a phone label and company, using the public location when the company is empty, and
 * removes from the shared list the entries that are short and unlabeled or that match a contact.
 * Message 100 is sent after each removal, and the removed ids go to ContactManager.updateLogs in
 * one call.
 */
package ellanix;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.module.antispam.spamcall.model.NumberRecognitionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LoadMoreLogsTask extends AsyncTask<Void, Void, Void> {

    final StrangerLogsFragment fragment;

    LoadMoreLogsTask(StrangerLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
    }

    protected Void loadMoreInBackground(Void... params) {
        int offset;
        int end;
        int list_size;
        // The window is reserved under the lock and loadOffset advances before any work. Example:
        // 50 entries give list_size 50; offset 0 gives end 20, offset 40 gives end 10 and new
        // offset 50.
        synchronized (fragment.lock) {
            offset = fragment.loadOffset;
            list_size = fragment.logs.size();
            end = offset + 20 > list_size ? list_size - offset : 20;
            fragment.loadOffset = offset + end;
        }

        // walked becomes true just before updateLogs, so the catch path resends the ids only when
        // the failure came before that call.
        List ids = new ArrayList();
        boolean walked = false;
        try {
            Iterator it = fragment.logs.iterator();
            int i = 0;
            // The iterator cannot start mid-list, so the walk runs from index 0 to end + offset
            // and skips earlier entries with the indexOf test.
            while (i < end + offset) {
                NumberRecognitionItem item = (NumberRecognitionItem) it.next();
                if (item.mStrangerLogsViewItem != null) {
                    // indexOf scans from the start using equals, so each check costs a pass over
                    // the list.
                    if (fragment.logs.indexOf(item) >= offset) {
                        String number = item.mStrangerLogsViewItem.getNumber();
                        long id = item.mStrangerLogsViewItem.getId();

                        String label = "";
                        String company = "";
                        AchieveInfo.PhoneLabel phoneLabel = BlockLogUtils.getPhoneLabel(fragment.context, number);
                        if (phoneLabel != null) {
                            label = phoneLabel.getLabel();
                            company = phoneLabel.getCompanyName();
                        }
                        if (TextUtils.isEmpty(company)) {
                            company = item.mStrangerLogsViewItem.getPublicLocation();
                        }

                        // Drop short numbers with no label or location, and numbers PhoneUtils recognizes
                        if (!AchieveInfo.PhoneLabel.isUnknownNumber(number)
                                && number.length() <= 6
                                && TextUtils.isEmpty(label)
                                && TextUtils.isEmpty(company)
                                || PhoneUtils.isContact(fragment.context, number)) {
                            // Removing through the iterator rather than the list keeps the
                            // iterator usable for the next step.
                            it.remove();
                            fragment.handler.sendEmptyMessage(100);
                            ids.add(Long.valueOf(id));
                        }
                    }
                }

                i++;
            }

            walked = true;
            ContactManager.getInstance(fragment.context).updateLogs(0L, ids);
            return null;
        } catch (Exception e) {
            if (!walked && !ids.isEmpty()) {
                ContactManager.getInstance(fragment.context).updateLogs(0L, ids);
            }
            return null;
        }

    }

    protected void publishResult(Void result) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadMoreInBackground(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        publishResult(v);
    }
}
