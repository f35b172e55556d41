package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;

//存在家长控制主配置界面List中BaseAdapter实现
public class FamilyGuardMainAdapter extends BaseAdapter {

    final GuardFamilyMainActivity activity;

    public FamilyGuardMainAdapter(GuardFamilyMainActivity guardfamilymainactivity) {
        activity = guardfamilymainactivity;
    }

    @Override
    public int getCount() {
        // The member list must be set; getItem and bindView read the same list by position.
        return GuardFamilyMainActivity.getMembers(activity).size();
    }

    @Override
    public Object getItem(int i) {
        return GuardFamilyMainActivity.getMembers(activity).get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids change whenever members are removed or reordered.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        // Only freshly inflated rows get a holder tag; a recycled view must come from this adapter
        // or the cast below fails.
        if (view == null) {
            view1 = GuardFamilyMainActivity.getInflater(activity).inflate(2130903286, null);
            FamilyGuardMainViewHolder familyguardmainviewholder = new FamilyGuardMainViewHolder(this, view1);
            view1.setTag(familyguardmainviewholder);
        } else {
            view1 = view;
        }
        bindView((FamilyGuardMainViewHolder) view1.getTag(), i);
        return view1;
    }

    private void bindView(FamilyGuardMainViewHolder familyguardmainviewholder, int i) {
        // The name comes from the contact label of the guard number, the number line from the
        // becare number.
        GuardMember guardmember = (GuardMember) GuardFamilyMainActivity.getMembers(activity).get(i);
        String s = guardmember.getNumber();
        familyguardmainviewholder.nameView.setText(FamilyGuardUtils.getContactLabel(GuardFamilyMainActivity.getAppContext(activity), s, true));
        familyguardmainviewholder.numberView.setText(SmsTextParser.formatPhoneNumber(guardmember.getBecareNumber()));
        familyguardmainviewholder.timeView.setText(guardmember.getTimeText());
    }
}
