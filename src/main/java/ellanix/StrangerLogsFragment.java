/*
 * Shows calls from unknown numbers, with menus to act on a number, label it or block it, and a
 * button to clear all logs. logs is a synchronized list shared by the load task, the scroll-driven
 * LoadMoreLogsTask and the menu listeners, and handler messages 100, 101 and 102 follow changes to
 * it. Label choices pass through selectedLabel and selectedIndex, which the grid and list click
 * listeners write and the confirm listeners read. Broadcast receivers are registered in onResume
 * and unregistered in onPause, while the content observer lasts from onCreate to onDestroy.
 */
package ellanix;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.module.antispam.spamcall.model.BlockLogsViewItem;
import com.daldato.optimizer.module.antispam.spamcall.model.NumberRecognitionItem;
import com.daldato.optimizer.module.antispam.spamcall.model.StrangerLogsViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StrangerLogsFragment extends PinnedListFragment {

    /**
     * Single calls such as add, remove and size are atomic across the UI thread and background
     * tasks; iteration is not covered by that wrapper.
     */
    List<NumberRecognitionItem> logs = Collections.synchronizedList(new ArrayList());
    private ReloadReceiver refreshReceiver;
    private AchieveUpgradeReceiver2 upgradeReceiver;
    /**
     * Holds the most recent LoadLogsTask made by createLoadTask.
     */
    LoadLogsTask cleanTask = null;
    private LogChangeObserver contactsObserver;

    CallLogsManager logsManager;
    PhoneLabelManager labelManager;
    BlacklistManager blockManager;
    /**
     * Stores each number's ContactResolver.queryLabel result, null results included, so a number
     * is queried once while this map lives.
     */
    HashMap labelCache = new HashMap();
    /**
     * Filled by loadListLabels; its last entry is the row that LabelListClickListener treats as
     * add-label.
     */
    List labelListItems = new ArrayList();
    /**
     * Filled by loadGridLabels; its last entry is the cell that LabelGridClickListener treats as
     * switching to the list.
     */
    List labelGridItems = new ArrayList();
    TabAdapter labelListAdapter;
    LabelGridAdapter labelGridAdapter;
    /**
     * Null or empty means nothing is chosen; both confirm listeners test it with
     * TextUtils.isEmpty.
     */
    String selectedLabel;
    /**
     * -1 means no list row is chosen; it is reset when the grid's last cell is tapped.
     */
    int selectedIndex = -1;
    /**
     * True only while BlockLogsActionListener runs deleteLog.
     */
    boolean deleting = false;
    /**
     * Guards reading and advancing loadOffset, so two load-more tasks never reserve the same
     * window.
     */
    Object lock = new Object();
    /**
     * Count of entries already handed out to load-more windows; LogsScrollListener compares it
     * with the last visible row.
     */
    int loadOffset;
    /**
     * The latest load-more task, kept so that ClearLogsTask can cancel it.
     */
    LoadMoreLogsTask loadTask2;

    private AbsListView.OnScrollListener scrollListener = new LogsScrollListener(this);

    /**
     * Appends one NumberRecognitionItem per stranger log record, each wrapping a
     * StrangerLogsViewItem; it does not clear logs, so a second call without clearing adds every
     * record again.
     */
    final void fillLogs() {
        ArrayList contacts = ContactManager.getInstance(context).getStrangerLogs(false);
        Iterator i = contacts.iterator();
        while (i.hasNext()) {
            StrangerLogRecord contact = (StrangerLogRecord) i.next();
            StrangerLogsViewItem item = new StrangerLogsViewItem(contact);
            NumberRecognitionItem logItem = new NumberRecognitionItem();
            logItem.mStrangerLogsViewItem = item;
            this.logs.add(logItem);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyView.setImage(R.drawable.ic_empty_call);
        emptyView.setTips(R.string.spam_logs_empty_tips);
    }

    @Override
    protected void onActionClick() {
        // Clearing starts only from the positive button; the negative button just closes the
        // dialog.
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setMessageText(resources.getString(R.string.spam_logs_clear_confirm));
        dialog.setPositiveButton(R.string.clear, new ClearLogsClickListener(this));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new SpamLogListAdapter(this, activity);
    }

    @Override
    protected Spannable createSummary() {
        // The count is formatted into the summary, and the same digits are highlighted; with 7
        // logs the "7" is highlighted.
        return TextDisplayHelper.highlightMatch(resources.getString(R.string.spam_stranger_summary_format, logs.size()), String.valueOf(logs.size()));
    }

    @Override
    protected AsyncTask createLoadTask() {
        // The task is kept in cleanTask before the base class receives it.
        cleanTask = new LoadLogsTask(this);
        return cleanTask;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        logsManager = LabelManager.getInstance().getLogsManager(context);
        labelManager = LabelManager.getInstance().getLabelManager(context);
        blockManager = LabelManager.getInstance().getBlacklistManager(context);

        // The null check prevents a second observer on the same instance; the true flag also
        // reports changes under URIs below CONTENT_URI.
        if (contactsObserver == null) {
            contactsObserver = new LogChangeObserver(this);
            activity.getContentResolver().registerContentObserver(AntiSpamProvider.CONTENT_URI,
                    true, contactsObserver);
        }
    }

    @Override
    public void onResume() {
        // Each resume refreshes the list display and schedules the unmarked-count check.
        handler.sendEmptyMessage(100);
        scheduleRefresh();

        // Receivers are created once and reused, but registered on every resume because onPause
        // unregisters them.
        if (refreshReceiver == null) {
            refreshReceiver = new ReloadReceiver(this);
        }
        IntentFilter f = new IntentFilter();
        f.addAction("com.daldato.optimizer.action.ANTISPAM_EVENT");
        BroadcastHelper.registerInternalReceiver(activity, refreshReceiver, f);

        if (upgradeReceiver == null) {
            upgradeReceiver = new AchieveUpgradeReceiver2(this);
        }
        BroadcastHelper.registerInternalReceiver(activity, upgradeReceiver,
                new IntentFilter("com.daldato.optimizer.engine.action.ANTISPAM_ACHIEVE_REFRESH"));

        ActionStatsReporter.reportScfc(activity.getApplicationContext());

        listView.setOnScrollListener(scrollListener);
        super.onResume();
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; both catches swallow errors so that super.onPause always runs.
        try {
            if (refreshReceiver != null) {
                activity.unregisterReceiver(refreshReceiver);
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }

        try {
            if (upgradeReceiver != null) {
                activity.unregisterReceiver(upgradeReceiver);
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }

        super.onPause();
    }

    /**
     * Runs RefreshRunnable through TaskExecutor's UI path, so message 102 is sent only when
     * unmarked logs exist.
     */
    final void scheduleRefresh() {
        TaskExecutor tasks = TaskExecutor.getInstance();
        Runnable r = new RefreshRunnable(this);
        tasks.executeUiWithPriority(r, 4);
    }

    /**
     * The first call for a number queries ContactResolver and stores the result; later calls
     * return that stored value, even when it is null.
     */
    final String getCachedLabel(Context context, String number) {
        String label;
        if (labelCache.containsKey(number)) {
            label = (String) labelCache.get(number);
        } else {
            label = ContactResolver.queryLabel(context, number);
            labelCache.put(number, label);
        }

        return label;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The observer is unregistered and nulled, so a repeated onDestroy does nothing further.
        if (contactsObserver != null) {
            activity.getContentResolver().unregisterContentObserver(contactsObserver);
            contactsObserver = null;
        }
    }

    /**
     * One list feeds both the menu and the listener, so positions line up; a known number with a
     * name gives sms, call and delete, and position 2 means delete.
     */
    void showBlockLogMenu(final BlockLogsViewItem item, final int listIndex) {
        long id = item.getId();
        final String number = item.getNumber();
        ChoiceDialog menu = new ChoiceDialog(activity);

        menu.setCheckable(false);
        menu.setTitle(R.string.logs_list_praise_title);

        // The copy action is offered only when the item has no name.
        boolean hasLabelName = TextUtils.isEmpty(item.getName()) ? false : true;
        final ArrayList menuItems = new ArrayList();
        // An unknown number gets only the delete action.
        if (!AchieveInfo.PhoneLabel.isUnknownNumber(number)) {
            menuItems.add(R.string.logs_list_sms);
            menuItems.add(R.string.logs_list_call);
            if (!hasLabelName) {
                menuItems.add(R.string.logs_list_copy);
            }
        }
        menuItems.add(R.string.logs_list_delete_log);
        menu.setItems(menuItems);

        menu.setOnItemSelectedListener(new BlockLogsActionListener(this, menuItems, number, listIndex, id));
        menu.show();
    }

    /**
     * Label actions appear only when there is no public location; a known number with neither a
     * location nor a user mark gives six actions: mark, copy, sms, call, praise and delete.
     */
    void showStrangerLogMenu(final StrangerLogsViewItem item, final int listIndex) {
        long id = item.getId();
        final String number = item.getNumber();
        ChoiceDialog menu = new ChoiceDialog(activity);

        menu.setCheckable(false);
        menu.setTitle(R.string.logs_list_praise_title);

        final ArrayList menuItems = new ArrayList();
        if (TextUtils.isEmpty(item.getPublicLocation())) {
            // Edit and unmark are offered only for labels the user set; any other case, including
            // no label, offers mark.
            AchieveInfo.PhoneLabel localLabel = labelManager.getCachedLabel(item.getNumber(), "strangerlogs");
            if (localLabel != null && localLabel.isMarkedByUser()) {
                menuItems.add(R.string.logs_list_edit_label);
                menuItems.add(R.string.logs_list_unmark);
            } else {
                menuItems.add(R.string.logs_list_mark);
            }
        }
        if (!AchieveInfo.PhoneLabel.isUnknownNumber(number)) {
            menuItems.add(R.string.logs_list_copy);
            menuItems.add(R.string.logs_list_sms);
            menuItems.add(R.string.logs_list_call);
        }
        // Block (praise) and delete are added for every item.
        menuItems.add(R.string.logs_list_praise);
        menuItems.add(R.string.logs_list_delete_log);
        menu.setItems(menuItems);

        menu.setOnItemSelectedListener(new StrangerLogsActionListener(this, menuItems, number, listIndex, id, item));
        menu.show();
    }

    /**
     * Covers three cases: a number already on the blacklist only gets a toast, a whitelisted
     * number needs confirmation before UnmarkNumberListener moves it, and any other number is
     * added directly with an empty name.
     */
    void toggleBlockNumber(String number) {
        if (blockManager.isBlacklisted(number)) {
            AppContextHolder.showToast(R.string.blacklist_added_toast, Toast.LENGTH_SHORT);
        } else if (blockManager.isWhitelisted(number)) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
            dialog.setTitle(R.string.spam_log_unmark_number_confirm_title);
            String message = resources.getString(R.string.spam_log_unmark_number_confirm_message);
            dialog.setMessageText(message);
            dialog.setPositiveButton(R.string.spam_logs_dialog_confirm, new UnmarkNumberListener(this, number));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        } else {
            blockManager.addToBlacklist(number, "", 3);
            AppContextHolder.showToast(R.string.blacklist_added_toast, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A new grid adapter is built over the current labelGridItems each time and replaces
     * labelGridAdapter, which LabelGridClickListener updates.
     */
    void showLabelGrid(final StrangerLogsViewItem item) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        String number = item.getNumber();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_spam_regonize_dialog_label, null);
        GridView grid = (GridView) view.findViewById(R.id.spam_regonize_dialog_grid_label);
        labelGridAdapter = new LabelGridAdapter(context, LabelGridAdapter.TYPE_LABEL, labelGridItems);
        grid.setAdapter(labelGridAdapter);

        dialog.setTitle(number);
        dialog.setCustomView(view);
        grid.setOnItemClickListener(new LabelGridClickListener(this, grid, item, dialog));
        dialog.setNeutralButton(R.string.spam_logs_dialog_confirm, new LabelDialogConfirmGridListener(this, number, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * A new TabAdapter replaces labelListAdapter, whose count LabelListClickListener uses to
     * detect the last row.
     */
    void showLabelList(final StrangerLogsViewItem item) {
        final AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        View view = dialog.inflateCustomView(R.layout.layout_spam_regonize_dialog_list);
        dialog.setCustomViewPadding(24, 8, 24, 8);
        final String number = item.getNumber();
        dialog.setTitle(number);
        ListView list = (ListView) view.findViewById(R.id.spam_regonize_dialog_list_label);
        labelListAdapter = new TabAdapter(this, context);
        list.setAdapter(labelListAdapter);
        list.setOnItemClickListener(new LabelListClickListener(this, item, dialog));
        dialog.setNeutralButton(R.string.spam_logs_dialog_confirm, new LabelDialogConfirmListener(this, number, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * AddLabelListener reads the label from an edit field inside addView, so the same view is
     * passed to it and set as the dialog's content.
     */
    void showAddLabelDialog(StrangerLogsViewItem item) {
        final AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        View addView = LayoutInflater.from(context).inflate(R.layout.layout_spam_add_label, null, false);
        final String number = item.getNumber();
        dialog.setTitle(number);
        dialog.setCustomView(addView);
        dialog.setNeutralButton(R.string.spam_logs_dialog_addlabel, new AddLabelListener(this, addView, number, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Stores the label with 2 as its second argument and notifies the adapter so that rows redraw
     * with it.
     */
    protected void saveLabel(final String number, final String label) {
        labelManager.setLabel(number, label, 2);
        adapter.notifyDataSetChanged();
    }

    /**
     * The add entry is appended only when it is missing; assigning the list replaces the
     * reference, so adapters built earlier keep the old list.
     */
    final void loadGridLabels() {
        List libraryLabels = labelManager.getLabels(12);
        if (!libraryLabels.contains(resources.getString(R.string.spam_log_library_label_add))) {
            libraryLabels.add(resources.getString(R.string.spam_log_library_label_add));
        }
        labelGridItems = libraryLabels;
    }

    /**
     * The appended string becomes the last entry, which LabelListClickListener treats as the
     * add-label row.
     */
    final void loadListLabels() {
        List localLabels = labelManager.getLabels(13);
        localLabels.add(resources.getString(R.string.blacklist_input_label_2));
        labelListItems = localLabels;
    }

    /**
     * The level number is formatted into the value string and highlighted; the dialog is shown
     * only while the activity exists and is not finishing.
     */
    final void showAchieveDialog() {
        AchieveInfo levelInfo = LabelManager.getInstance().getAchieveManager(context).getAchieveInfo();
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(R.string.antispam_title);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_antispam_achieve_dialog, null);
        TextView levelNumberView = (TextView) contentView.findViewById(R.id.layout_antispam_achieve_dialog_level_number_text);
        TextView levelName = (TextView) contentView.findViewById(R.id.layout_antispam_achieve_dialog_level_name_text);
        levelName.setText(levelInfo.levelName);
        levelNumberView.setText(TextDisplayHelper.highlightMatch(resources.getString(R.string.antispam_achieve_value, levelInfo.level), levelInfo.level));

        dialog.setContentView(contentView);
        dialog.setPositiveButton(R.string.antispam_open_achieve, new OpenAchieveListener(this));
        dialog.setNegativeButton(R.string.antispam_got_it, null);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
