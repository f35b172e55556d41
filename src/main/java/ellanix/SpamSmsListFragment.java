/*
 * Lists blocked spam SMS and owns the shared state its helper classes reach into: smsItems, the
 * name cache, a lock, the current load task, and the spam, blacklist and location services.
 * onResume starts loading by calling handleIntent(null), which posts a refresh, while broadcasts
 * to the registered receiver insert a single new record at the top. Row actions go through
 * deleteItem, whose async task callback removes the row, and through dialogs that check the
 * blacklist before deleting or trusting a sender.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SpamSmsListFragment extends PinnedListFragment {
    /**
     * The adapter reads this list by position, and deleteItem and the menu actions index into it,
     * so a captured position is valid only until the list next changes.
     */
    List smsItems = new LinkedList();

    /**
     * Holds names as returned, so a number with no contact is not looked up again until
     * LoadSpamItemsTask clears the cache.
     */
    HashMap nameCache = new HashMap();

    Object lock = new Object();

    /**
     * Set by createLoadTask and cleared when a load finishes; SpamSmsRefreshRunnable cancels it
     * before starting another.
     */
    LoadSpamItemsTask loadTask3 = null;

    SpamDatabase spamDb;

    /**
     * Created lazily by LoadSpamItemsTask; while it is null, handleIntent skips the location
     * lookup.
     */
    LocationQuery spamDataSource;

    BlacklistManager blacklist;

    private SpamSmsReceiver receiver;

    private Context appContext;

    /**
     * LoadSpamItemsTask sends message 104 with familyGuardModel only while this flag is true, and
     * then clears it.
     */
    boolean needsRefresh = false;
    FamilyGuardModel familyGuardModel;

    /**
     * Static forwarders that let the listener classes in this package reach the private dialog,
     * toast and intent methods.
     */
    static void invokeShowDeleteDialog(SpamSmsListFragment fragment, int position, Context context, String number) {
        fragment.showDeleteDialog(position, context, number);
    }

    static void invokeShowToast(SpamSmsListFragment fragment, Context context) {
        fragment.showToast(context);
    }

    static void invokeShowRetryDialog(SpamSmsListFragment fragment, Context context, String number, int position) {
        fragment.showRetryDialog(context, number, position);
    }

    static void invokeHandleIntent(SpamSmsListFragment fragment, Intent intent) {
        fragment.handleIntent(intent);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new SpamSmsListAdapter(this, activity);
    }

    @Override
    protected Spannable createSummary() {
        // Formats the summary with the item count and highlights that count, so with 3 items the
        // "3" in the text is highlighted.
        Spannable result = TextDisplayHelper.highlightMatch(
                getResources().getString(R.string.antispam_sms_summary,
                        Integer.valueOf(smsItems.size())),
                String.valueOf(smsItems.size()));
        return result;
    }

    @Override
    protected AsyncTask createLoadTask() {
        // Kept in loadTask3 so that a later refresh can cancel it.
        this.loadTask3 = new LoadSpamItemsTask(this);
        return loadTask3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spamDb = LabelManager.getInstance().getSpamDatabase(activity.getApplicationContext());
        blacklist = LabelManager.getInstance().getBlacklistManager(activity);
        appContext = activity.getApplicationContext();
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        // The image is shown only when the device is supported, the feature is enabled and the
        // user is not logged in.
        if (DeviceCheck.isSupported() && AntiSpamSettings.getInstance(activity).isEnabled()
                && !UserInfoManager.getInstance(activity).isLoggedIn()) {
            this.imageView.setVisibility(View.VISIBLE);
        } else {
            this.imageView.setVisibility(View.GONE);
        }
        // A null intent means a full reload rather than the insertion of a single record.
        this.handleIntent(null);

        // Reused across resumes; it is registered in each onResume and unregistered in onPause.
        if (receiver == null) {
            receiver = new SpamSmsReceiver(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldato.optimizer.action.ANTISPAM_EVENT");

        BroadcastHelper.registerInternalReceiver(activity, receiver, filter);

        ActionStatsReporter.reportSpamSmsPageShown(activity.getApplicationContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        // Any exception is swallowed so that super.onPause always runs.
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // receiver already unregistered or not registered
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onActionClick() {
        AlertDialogBuilder dlg = new AlertDialogBuilder(activity);
        dlg.setMessageRes(R.string.antispam_sms_clear_confirm);
        // Clearing starts only from the positive button; the negative button has no listener.
        dlg.setPositiveButton(R.string.antispam_sms_clear,
                new ClearSpamClickListener(this));
        dlg.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, null);
        dlg.show();
        super.onActionClick();
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyView.setImage(R.drawable.antispam_ic_empty_sms);
        emptyView.setTips(R.string.antispam_sms_empty_tips);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            // The refresh is posted to the UI executor with priority 4 instead of running inline.
            TaskExecutor.getInstance().executeUiWithPriority(new SpamSmsRefreshRunnable(this), 4);
            return;
        }

        if (IntentUtils.hasExtra(intent, "extra.antispam_sms")) {
            // A new record has arrived. Message 103 is scheduled 200 ms later, and the record is
            // wrapped the same way LoadSpamItemsTask wraps records, then inserted at index 0 so
            // the newest stays first.
            handler.sendEmptyMessageDelayed(103, 200L);
            SpamSmsRecord item = (SpamSmsRecord) IntentUtils.getParcelableExtra(intent,
                    "extra.antispam_sms");
            item.displayName = resolveName(activity, item.number);
            SpamSmsItem wrapper = new SpamSmsItem(this, item);
            if (item.type == 2) {
                wrapper.setSubject(PhoneLocationUtils.resolveLocation(activity, item.body));
            }
            if (spamDataSource != null) {
                wrapper.setLocation(spamDataSource.query(item.number));
            }
            // Holds the same lock that LoadSpamItemsTask uses while sorting.
            synchronized (lock) {
                smsItems.add(0, wrapper);
            }
            handler.sendEmptyMessage(100);
        }
    }

    final LocationQuery getSpamDataSource() {
        return LabelManager.getInstance().getLocationQuery(activity.getApplicationContext());
    }

    public void showConfirmDialog(Context context, String number, int position) {
        AlertDialogBuilder dlg = new AlertDialogBuilder(context);
        dlg.setMessageRes(R.string.antispam_sms_restore_confirm);
        // The checkbox starts ticked, so confirming without changing it also trusts the sender
        // through CheckedDeleteClickListener.
        CheckBox checkBox = dlg.addCheckBox(true, R.string.antispam_sms_restore_trust);
        dlg.setPositiveButton(R.string.antispam_sms_ok, new CheckedDeleteClickListener(this, checkBox, number, position, context));
        dlg.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, null);
        dlg.show();
    }

    private void showDeleteDialog(int position, Context context, String number) {
        AlertDialogBuilder dlg = new AlertDialogBuilder(context);
        dlg.setTitle(R.string.antispam_sms_blacklisted_title);
        dlg.setMessage(getString(R.string.antispam_sms_blacklisted_message));
        // The positive button whitelists the sender and then deletes the message; the negative
        // button and cancelling delete only.
        dlg.setPositiveButton(R.string.nf_net_flow_monitor_over_alarm_activity_04e7, new UnblockClickListener2(this, number, position));
        dlg.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, new DeleteItemClickListener(this, position));
        dlg.setOnCancelListener(new DeleteItemCancelListener(this, position));
        dlg.show();
    }

    private void showBlockedDialog(Context context, String number) {
        AlertDialogBuilder dlg = new AlertDialogBuilder(context);
        dlg.setTitle(R.string.antispam_sms_blacklisted_title);
        dlg.setMessage(getString(R.string.antispam_sms_blacklisted_message));
        // Shows the same blacklisted prompt as showDeleteDialog, but nothing is deleted: the
        // positive button only moves the number to the whitelist and shows a toast.
        dlg.setPositiveButton(R.string.nf_net_flow_monitor_over_alarm_activity_04e7, new UnblockOkClickListener(this, number, context));
        dlg.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, null);
        dlg.show();
    }

    public void deleteItem(int position) {
        // Deletion is asynchronous: the row leaves smsItems only when DeleteResultCallback gets
        // result 1 or 3, so a failed delete leaves the list unchanged.
        DeleteSpamTask task = new DeleteSpamTask(activity);
        task.setResultCallback(new DeleteResultCallback(this, position));
        task.execute(new SpamSmsRecord[]{((SpamSmsItem) smsItems.get(position)).getItem()});
    }

    final String resolveName(Context context, String number) {
        String displayName;
        // containsKey is used rather than a null check on get, so a cached null name also counts
        // as a hit.
        if (nameCache.containsKey(number)) {
            displayName = (String) nameCache.get(number);
        } else {
            displayName = ContactResolver.getContactName(context, number);
            nameCache.put(number, displayName);
        }
        return displayName;
    }

    final void onItemAction(Context context, String number) {
        // A whitelisted sender just gets the trusted toast, a blacklisted one gets the unblock
        // prompt, and any other sender is added to the whitelist and then gets the toast.
        if (blacklist.isWhitelisted(number)) {
            showToast(context);
        } else if (blacklist.isBlacklisted(number)) {
            showBlockedDialog(context, number);
        } else {
            blacklist.addToWhitelist(number, "");
            showToast(context);
        }
    }

    private void showToast(Context context) {
        AppContextHolder.showToast(R.string.antispam_sms_trusted, Toast.LENGTH_SHORT);
    }

    private void showRetryDialog(Context context, String number, int position) {
        // Confirming deletes the row through RetryDeleteClickListener and leaves the sender's list
        // state unchanged.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.setMessageRes(R.string.antispam_sms_station_restore_confirm);
        alertDialogBuilder.setPositiveButton(R.string.antispam_sms_ok, new RetryDeleteClickListener(this, position));
        alertDialogBuilder.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, null);
        alertDialogBuilder.show();
    }
}
