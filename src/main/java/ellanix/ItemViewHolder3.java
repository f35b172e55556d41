/*
 * Caches the views of one trash APK row so getChildView can rebind them without looking them up
 * again, and colours the row's label by flag.
 */
package ellanix;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 项目的视图保持者
 */
class ItemViewHolder3 {

    final TrashGroupAdapter adapter;
    TextView labelView;
    TextView nameView;
    TextView sizeView;
    TextView versionView;
    ImageView iconView;
    View rootView;
    CheckBox checkBox;
    View actionView;

    ItemViewHolder3(TrashGroupAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Flag 1 uses colour C with the broken text, 16 and 2 share colour A with the duplicate and
     * older texts, and 8 uses colour B with the newer text; any other value leaves the label as it
     * was.
     */
    public void showFlagLabel(int flag) {

        if (flag == 1) {
            ViewUtils.setBackgroundCompat(labelView, new ColorDrawable(adapter.groupColorC));
            labelView.setText(R.string.trash_apk_label_broken);
        } else if (flag == 16) {
            ViewUtils.setBackgroundCompat(labelView, new ColorDrawable(adapter.groupColorA));
            labelView.setText(R.string.trash_apk_label_duplicate);
        } else if (flag == 8) {
            ViewUtils.setBackgroundCompat(labelView, new ColorDrawable(adapter.groupColorB));
            labelView.setText(R.string.trash_apk_label_newer);
        } else if (flag == 2) {
            ViewUtils.setBackgroundCompat(labelView, new ColorDrawable(adapter.groupColorA));
            labelView.setText(R.string.trash_apk_label_older);
        }
    }
}
