/*
 * Backs the close screen's list of FamilyGuardModel relations. getView inflates or reuses a row
 * with a CloseItemHolder in its tag, and bindItem fills it from the model at that position and
 * attaches a DeleteClickListener. DeleteRunnable removes entries from items directly and
 * CloseHandler then calls notifyDataSetChanged, so this list is shared between the adapter and the
 * delete path.
 */
package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;
import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardCloseActivity;

import java.util.ArrayList;

public class FamilyGuardAdapter extends BaseAdapter {

    final FamilyGuardCloseActivity activity;
    /**
     * Raw list; bindItem casts each entry to FamilyGuardModel, so other element types throw
     * ClassCastException.
     */
    ArrayList items;

    public FamilyGuardAdapter(FamilyGuardCloseActivity activity, ArrayList items){
        this.activity = activity;
        this.items = items;
    }

    public ArrayList getItems(){
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when an earlier item is removed.
        return (long)i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CloseItemHolder holder;

        // A null convertView means no recycled row, so a new one is inflated with a fresh holder;
        // otherwise the holder stored in the tag is reused.
        if(convertView == null){
            view = activity.getLayoutInflater().inflate(R.layout.family_guard_close_item, null);
            holder = new CloseItemHolder(this, view);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (CloseItemHolder)view.getTag();
        }
        bindItem(holder, position);
        return view;
    }

    private void bindItem(CloseItemHolder holder, int position){
        FamilyGuardModel model = (FamilyGuardModel)this.items.get(position);
        // Texts are set only for passState 1 rows where the owner number matches one side. Other
        // rows are shown with empty texts.
        holder.primaryText.setText("");
        holder.stateText.setText("");
        if(1 == model.getPassState()){
            // When the owner is the guard, the row shows the cared-for number; when the owner is
            // the cared-for side, it shows the guard number.
            if(FamilyGuardCloseActivity.getOwnerNumber(activity).equals(model.getGuardNumber())) {
                holder.primaryText.setText(model.getBeCareNumber());
                holder.stateText.setText(R.string.guard_close_item_state_guard);
            }else if(FamilyGuardCloseActivity.getOwnerNumber(activity).equals(model.getBeCareNumber())) {
                holder.primaryText.setText(model.getGuardNumber());
                holder.stateText.setText(R.string.guard_close_item_state_becare);
            }
        }
        // A new listener on every bind keeps the captured position current for recycled rows.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, model, position));
    }
}
