package ellanix;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu shown below its anchor view: one row per MenuItem, in the order added. A tap on
 * a row runs the item's click listener, which closes the menu when it is done. A tap outside
 * closes it too.
 */
public class AnchoredPopup extends PopupWindow {
    private final View anchor;
    private final LinearLayout list;
    private final List<TextView> titles = new ArrayList<TextView>();

    public AnchoredPopup(View anchor) {
        super(anchor.getContext());
        this.anchor = anchor;
        Context context = anchor.getContext();
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dialog_bg)));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addItem(MenuItem item) {
        View row = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_anchored_item, list, false);
        TextView title = (TextView) row.findViewById(R.id.popup_item_title);
        title.setText(item.getTitle());
        row.findViewById(R.id.popup_item_new).setVisibility(item.isShowNewTip() ? View.VISIBLE : View.GONE);
        row.setOnClickListener(item.getClickListener());
        list.addView(row);
        titles.add(title);
    }

    public void addMenuItem(MenuItem item) { addItem(item); }

    /**
     * Marks the row at index (in the order added) as the current choice, in bold.
     */
    public void setCheckedItem(int index) {
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void show() {
        showAsDropDown(anchor);
    }

    public void hide() { dismiss(); }
}
