/*
 * Renders the fragment's smsItems as one data source and handles row taps. Binding chooses the
 * title, time, summary, status and tag texts from the record's type, category, flag and source tag
 * and from the item's checked flag. A tap opens the detail screen with the item's location, record
 * and subject as extras. A long press builds a menu whose entries depend on the item and hands the
 * selection to SpamItemActionListener.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

import java.util.ArrayList;
import java.util.List;

class SpamSmsListAdapter extends BaseListAdapter {
    final SpamSmsListFragment owner;

    public SpamSmsListAdapter(SpamSmsListFragment fragment, Context context) {
        super(context);
        this.owner = fragment;
        // The fragment's smsItems list is passed as the only group, numbered 0.
        setDataSources(new int[]{0}, new List[]{fragment.smsItems}, false);
        setGroupEnabled(0, false);
    }

    @Override
    protected View createFooterView(DownloadItemCallback wrapper) {
        return null;
    }

    @Override
    protected ItemViewHolder createViewHolder(View view, int flags) {
        return new SpamSmsViewHolder(this, view);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.antispam_sms_list_empty;
    }

    @Override
    protected int getErrorIconRes() {
        return R.drawable.antispam_sms_list_empty;
    }

    @Override
    protected int getItemLayoutRes(int position) {
        return R.layout.antispam_spam_sms_item;
    }

    @Override
    protected void bindViewHolder(ItemViewHolder holder, DownloadItemCallback wrapper) {
        SpamSmsItem spamItem = (SpamSmsItem) wrapper;
        SpamSmsViewHolder viewHolder = (SpamSmsViewHolder) holder;
        // Falls back to the raw number when no contact name was resolved.
        if (TextUtils.isEmpty(spamItem.getItem().displayName)) {
            viewHolder.titleView.setText(spamItem.getItem().number);
        } else {
            viewHolder.titleView.setText(spamItem.getItem().displayName);
        }
        int kind = spamItem.getKind();
        viewHolder.numberView.setText(TextDisplayHelper.formatRelativeTime(spamItem.getItem().time));
        // Type 2 shows the antispam_sms_fake_station string instead of the body, type 1 shows the
        // message body, and other types leave the summary text unchanged.
        if (kind == 2) {
            viewHolder.summaryView.setText(owner.getString(R.string.antispam_sms_fake_station, new Object[0]));
        } else if (kind == 1) {
            viewHolder.summaryView.setText(spamItem.getItem().body);
        }
        // A flagged record shows only a tag, "reported" if a saved report exists and "new"
        // otherwise, and its status line is hidden.
        if (spamItem.getItem().flagged) {
            if (spamItem.isChecked()) {
                viewHolder.tagView.setText(R.string.antispam_sms_tag_reported);
            } else {
                viewHolder.tagView.setText(R.string.antispam_sms_tag_new);
            }
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setVisibility(View.GONE);
        } else {
            // An unflagged record shows the reported tag first; the type and category checks below
            // may replace it.
            if (spamItem.isChecked()) {
                viewHolder.tagView.setText(R.string.antispam_sms_tag_reported);
                viewHolder.tagView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }
            int category = spamItem.getCategory();
            if (kind == 1) {
                // Categories 52, 60, 59 and 61 show the blocked status. The tag defaults to spam
                // and is overridden by source tag "cheat" (fraud), by "pseudobase", or by category
                // 61 (risky). Because source tags are tested first, category 61 with source
                // "cheat" gets the fraud tag.
                if (category == 52 || category == 60 || category == 59 || category == 61) {
                    viewHolder.statusView.setText(R.string.antispam_sms_status_blocked);
                    int id = R.string.antispam_sms_tag_spam;
                    if("cheat".equals(spamItem.getItem().sourceTag)) {
                        id = R.string.antispam_sms_tag_fraud;
                    } else if("pseudobase".equals(spamItem.getItem().sourceTag)) {
                        id = R.string.antispam_sms_tag_fake_station;
                    } else if(category == 61){
                        id = R.string.antispam_sms_tag_risky;
                    }
                    viewHolder.tagView.setText(id);
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                } else if (category == 55 || category == 57 || category == 56) {
                    viewHolder.statusView.setText(R.string.antispam_sms_status_keyword);
                } else if (category == 58) {
                    viewHolder.statusView.setText(R.string.antispam_sms_status_blacklist);
                }
            } else if (kind == 2) {
                viewHolder.statusView.setText(R.string.antispam_sms_status_blocked);
                // An unflagged type 2 record is shown as blocked regardless of its source tag, and
                // is tagged risky for category 61 and station otherwise.
                int id = category == 61 ? R.string.antispam_sms_tag_risky : R.string.antispam_sms_tag_station;
                viewHolder.tagView.setText(id);
                viewHolder.tagView.setVisibility(View.VISIBLE);
            }
            // Status is made visible for every unflagged record, including type 1 records whose
            // category matched none of the branches above; those keep whatever status text the
            // view already had.
            viewHolder.statusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createEmptyView(Context context, ViewGroup parent) {
        return inflater.inflate(R.layout.antispam_spam_sms_empty, parent, false);
    }

    @Override
    protected void setEmptyText(View headerView, CharSequence title) {
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        SpamSmsItem item = (SpamSmsItem) owner.smsItems.get(position);
        Intent intent = new Intent();
        intent.putExtra("FIREWALL_SMS_LOCATION", item.getLocation());
        intent.putExtra("FIREWALL_SMS_MESSAGE", item.getItem());
        intent.putExtra("MSG_SUBJECT", item.getSubject());
        intent.setClass(owner.activity, SpamSmsDetailActivity.class);
        owner.startActivity(intent);
        ActionStatsReporter.reportSpamSmsItemClick(owner.activity.getApplicationContext());
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        SpamSmsItem item = (SpamSmsItem) owner.smsItems.get(position);
        SpamSmsRecord record = item.getItem();
        final int itemId = record.id;
        final String number = record.number;
        ChoiceDialog listDialog = new ChoiceDialog(context);
        listDialog.setCancelButtonVisible(false);
        listDialog.setTitle(R.string.antispam_sms_menu_title);
        // Menu entries are string resource ids. SpamItemActionListener maps the selected index
        // back through this same list, so the order here defines that mapping.
        ArrayList item_key = new ArrayList();
        boolean hasName = !TextUtils.isEmpty(record.displayName);
        // Not-spam is offered only for items without a saved report, trust only for records that
        // are not type 2, and add-contact only when no name was resolved and the category is not
        // 61. Call, forward and delete always appear, so a reported type 2 record from a known
        // contact gets just those three.
        if(!item.isChecked()){
            item_key.add(Integer.valueOf(R.string.antispam_sms_menu_not_spam));
        }
        if(item.getKind() != 2) {
            item_key.add(Integer.valueOf(R.string.antispam_sms_menu_trust));
        }
        if(!hasName && item.getCategory() != 61) {
            item_key.add(Integer.valueOf(R.string.antispam_sms_menu_add_contact));
        }
        item_key.add(Integer.valueOf(R.string.antispam_sms_menu_call));
        item_key.add(Integer.valueOf(R.string.antispam_sms_menu_forward));
        item_key.add(Integer.valueOf(R.string.antispam_sms_menu_delete));
        listDialog.setItems(item_key);
        listDialog.setSelectionListener(new SpamItemActionListener(this, item_key, position, number, itemId));
        listDialog.show();
        ActionStatsReporter.reportLcsc(context);
        // The return value comes from the base class, which decides whether the long press is
        // consumed.
        return super.onItemLongClick(adapterView, view, position, id);
    }
}
