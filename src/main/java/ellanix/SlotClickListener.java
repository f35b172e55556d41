package ellanix;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Clicks of the number marker popup: a label row marks the number with that row's label and
 * throbs its badge (the popup closes when that ends); the toggle row opens the list of more
 * labels, the more button the custom-label input, the close button dismisses.
 */
class SlotClickListener implements View.OnClickListener {
    final AntispamPopupManager owner;
    final View[] rows;
    final ImageView[] badges;
    final Animation throb;
    final View toggleRow;
    final boolean showRemarkDirectly;
    final View moreButton;
    final View closeButton;

    SlotClickListener(AntispamPopupManager manager, View row1, ImageView badge1, Animation throb,
            View row2, ImageView badge2, View row3, ImageView badge3, View row4, ImageView badge4,
            View row5, ImageView badge5, View toggleRow, boolean showRemarkDirectly, View moreButton,
            View closeButton) {
        owner = manager;
        rows = new View[] {row1, row2, row3, row4, row5};
        badges = new ImageView[] {badge1, badge2, badge3, badge4, badge5};
        this.throb = throb;
        this.toggleRow = toggleRow;
        this.showRemarkDirectly = showRemarkDirectly;
        this.moreButton = moreButton;
        this.closeButton = closeButton;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            owner.removeDialogView(owner.dialogView, 0);
        } else if (v == toggleRow) {
            owner.removeDialogView(owner.dialogView, 0);
            owner.showLabelListDialog(Boolean.valueOf(showRemarkDirectly));
        } else if (v == moreButton) {
            owner.removeDialogView(owner.dialogView, 0);
            owner.showCustomLabelInput();
        } else {
            TextView[] texts = {owner.label1Text, owner.label2Text, owner.label3Text, owner.label4Text,
                    owner.label5Text};
            for (int i = 0; i < rows.length; i++) {
                if (v == rows[i]) {
                    owner.saveMarkedLabel(owner.phoneNumber, owner.getLabelFromView(texts[i]));
                    owner.refreshCallState(owner.appContext);
                    badges[i].setVisibility(View.VISIBLE);
                    badges[i].startAnimation(throb);
                }
            }
        }
    }
}
