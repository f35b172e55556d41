/*
 * ListView adapter backed by the main activity's member list, which it fetches through getMembers
 * on every call. getView inflates guard_family_member_item only when there is no recycled row, and
 * stores a FamilyGuardMainViewHolder as the row's tag. bindView then fills in the contact label
 * for the member's number, the formatted becare number and the time text.
 */
package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;

//存在家长控制主配置界面List中BaseAdapter实现
public class FamilyGuardMainAdapter extends BaseAdapter {

    final GuardFamilyMainActivity activity;

    public FamilyGuardMainAdapter(GuardFamilyMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public int getCount() {
        return GuardFamilyMainActivity.getMembers(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return GuardFamilyMainActivity.getMembers(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id shifts when an earlier member is removed.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        if (convertView == null) {
            rowView = GuardFamilyMainActivity.getInflater(activity).inflate(R.layout.guard_family_member_item, null);
            FamilyGuardMainViewHolder holder = new FamilyGuardMainViewHolder(this, rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
        }
        // Recycled rows keep the holder set when they were inflated. This works only because every
        // row this adapter receives was built by this getView.
        bindView((FamilyGuardMainViewHolder) rowView.getTag(), position);
        return rowView;
    }

    private void bindView(FamilyGuardMainViewHolder holder, int position) {
        GuardMember member = (GuardMember) GuardFamilyMainActivity.getMembers(activity).get(position);
        String number = member.getNumber();
        holder.nameView.setText(FamilyGuardUtils.getContactLabel(GuardFamilyMainActivity.getAppContext(activity), number, true));
        holder.numberView.setText(SmsTextParser.formatPhoneNumber(member.getBecareNumber()));
        holder.timeView.setText(member.getTimeText());
    }
}
