/*
 * Inert grid entry with id 7 that BeanManager inserts after loading and skips when saving or
 * filling display slots; it is always available and never reminds.
 */
package ellanix;

import android.content.Context;

public class SpacerBean extends TreasureBoxItem {
    public SpacerBean() {
        super(7, R.string.toolbox_main_tb_spacer, R.drawable.pp_spacer, true);
    }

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
}
