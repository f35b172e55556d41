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
        return 2130837975;
    }

    @Override
    protected int getErrorIconRes() {
        return 2130837975;
    }

    @Override
    protected int getItemLayoutRes(int position) {
        return 2130903105;
    }

    @Override
    protected void bindViewHolder(ItemViewHolder holder, DownloadItemCallback wrapper) {
        SpamSmsItem spamItem = (SpamSmsItem) wrapper;
        SpamSmsViewHolder viewHolder = (SpamSmsViewHolder) holder;
        if (TextUtils.isEmpty(spamItem.getItem().displayName)) {
            viewHolder.titleView.setText(spamItem.getItem().number);
        } else {
            viewHolder.titleView.setText(spamItem.getItem().displayName);
        }
        int kind = spamItem.getKind();
        viewHolder.numberView.setText(TextDisplayHelper.formatRelativeTime(spamItem.getItem().time));
        if (kind == 2) {
            viewHolder.summaryView.setText(owner.getString(2131689777, new Object[0]));
        } else if (kind == 1) {
            viewHolder.summaryView.setText(spamItem.getItem().body);
        }
        if (spamItem.getItem().flagged) {
            if (spamItem.isChecked()) {
                viewHolder.tagView.setText(2131689861);
            } else {
                viewHolder.tagView.setText(2131689903);
            }
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setVisibility(View.GONE);
        } else {
            if (spamItem.isChecked()) {
                viewHolder.tagView.setText(2131689861);
                viewHolder.tagView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }
            int category = spamItem.getCategory();
            if (kind == 1) {
                if (category == 52 || category == 60 || category == 59 || category == 61) {
                    viewHolder.statusView.setText(2131689914);
                    int id = 2131689908;
                    if("cheat".equals(spamItem.getItem().sourceTag)) {
                        id = 2131689906;
                    } else if("pseudobase".equals(spamItem.getItem().sourceTag)) {
                        id = 2131689907;
                    } else if(category == 61){
                        id = 2131689912;
                    }
                    viewHolder.tagView.setText(id);
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                } else if (category == 55 || category == 57 || category == 56) {
                    viewHolder.statusView.setText(2131689911);
                } else if (category == 58) {
                    viewHolder.statusView.setText(2131689913);
                }
            } else if (kind == 2) {
                viewHolder.statusView.setText(2131689914);
                int id = category == 61 ? 2131689912 : 2131689778;
                viewHolder.tagView.setText(id);
                viewHolder.tagView.setVisibility(View.VISIBLE);
            }
            viewHolder.statusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createEmptyView(Context context, ViewGroup parent) {
        return inflater.inflate(2130903248, parent, false);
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
        listDialog.setTitle(2131689738);
        ArrayList item_key = new ArrayList();
        boolean hasName = !TextUtils.isEmpty(record.displayName);
        if(!item.isChecked()){
            item_key.add(Integer.valueOf(2131689891));
        }
        if(item.getKind() != 2) {
            item_key.add(Integer.valueOf(2131689730));
        }
        if(!hasName && item.getCategory() != 61) {
            item_key.add(Integer.valueOf(2131689729));
        }
        item_key.add(Integer.valueOf(2131689731));
        item_key.add(Integer.valueOf(2131689736));
        item_key.add(Integer.valueOf(2131689732));
        listDialog.setItems(item_key);
        listDialog.setSelectionListener(new SpamItemActionListener(this, item_key, position, number, itemId));
        listDialog.show();
        ActionStatsReporter.reportLcsc(context);
        return super.onItemLongClick(adapterView, view, position, id);
    }
}
