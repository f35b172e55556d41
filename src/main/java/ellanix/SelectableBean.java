/*
 * Placeholder slot with id 5 that does nothing on tap; select and deselect swap its icon and title
 * between an add prompt and a transparent tip state.
 */
package ellanix;

import android.content.Context;

public class SelectableBean extends TreasureBoxItem {
    public boolean selected = false;

    public SelectableBean() {
        super(5, R.string.toolbox_main_ds_tip, android.R.color.transparent, true);
    }

    /**
     * Always available, so loading never puts it in hiddenBeans.
     */
    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isRemindShown(Context context) {
        return false;
    }

    @Override
    void onClickHandled(Context context) {

    }

    public void select() {
        iconRes = R.drawable.pp_selectable;
        titleRes = R.string.toolbox_main_ds_add;
        selected = true;
    }

    public void deselect() {
        iconRes = android.R.color.transparent;
        titleRes = R.string.toolbox_main_ds_tip;
        selected = false;
    }
}
