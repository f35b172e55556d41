/*
 * A box item with id 4 that is never pinned and always reports itself available with both reminder
 * kinds on; its click hook adds nothing to the base bookkeeping.
 */
package ellanix;

import android.content.Context;

/**
 * TreasureBox里面的Bean Item。
 */
public class BeanBoxItem extends TreasureBoxItem {

    public BeanBoxItem() {
        super(4, R.string.bean_box_item_title_new, R.drawable.bean_icon, false);
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isRemindShown(Context context) {
        return true;
    }

    @Override
    public boolean isNewRemindEnabled(Context context) {
        return true;
    }

    @Override
    void onClickHandled(Context context) {

    }
}
