/*
 * A titled group view that inflates bill_info_super_item and adds one ItemView per item of a
 * SuperItemModel into its container. When the model names an activity, every row gets the same
 * ItemClickListener2 and shows its arrow. That listener reads the superItem field to know which
 * activity to open.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.module.billguard.billinfo.parse.TemplateInfo;

import java.util.ArrayList;

public class SuperItemView extends LinearLayout {
    private TextView titleView;
    private LinearLayout itemContainer;
    /**
     * Package-visible so ItemClickListener2 can read the activity name.
     */
    TemplateInfo.SuperItemModel superItem;
    private OnClickListener itemClickListener;

    public SuperItemView(Context context) {
        super(context);
        itemClickListener = new ItemClickListener2(this);
        inflate(getContext(), R.layout.bill_info_super_item, this);
        titleView = (TextView) findViewById(R.id.bg_super_item_title);
        itemContainer = (LinearLayout) findViewById(R.id.bg_item_detail);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Rows are added without removing earlier ones, so binding the same view twice shows both
     * sets.
     */
    public void bindSuperItem(TemplateInfo.SuperItemModel superitemmodel) {
        superItem = superitemmodel;
        String title = superitemmodel.superTitle;
        titleView.setText(title);
        ArrayList itemList = superitemmodel.itemList;
        int i = itemList.size();
        for(int j = 0; j < i; j++) {
            TemplateInfo.ItemModel item = (TemplateInfo.ItemModel) itemList.get(j);
            ItemView itemView = new ItemView(getContext());
            if(!TextUtils.isEmpty(superitemmodel.activity)) {
                itemView.setOnClickListener(itemClickListener);
                itemView.setItemClick(true);
            } else {
                itemView.setItemClick(false);
            }
            itemView.bindItem(item);
            itemContainer.addView(itemView);
        }

    }


}
