/*
 * Opens the action popup for a list row whose file is not yet cleaned. It inflates a fresh
 * checkbox item that mirrors the file's checked state and passes it to
 * BrowseFolderActivity.showFilePopup, together with the row's width and position.
 */
package ellanix;

import android.view.View;
import android.widget.CheckBox;

import com.daldato.optimizer.module.space.BrowseFolderActivity;
import com.daldato.optimizer.module.space.LargeFileClearActivity.LargeFile;

class ItemClickListener3 implements View.OnClickListener {

    final LargeFileAdapter adapter;
    final LargeFile file;
    final View view;
    final ListItemHolder2 holder;
    final int position;

    ItemClickListener3(LargeFileAdapter adapter, LargeFile rubbish, View view, ListItemHolder2 holder,
            int position) {
        this.adapter = adapter;
        this.file = rubbish;
        this.view = view;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Cleaned rows get no popup; this also covers a click on a row that was cleaned after it
        // was bound.
        if (!file.isCleaned) {
            View contentView = BrowseFolderActivity.getInflater(adapter.activity).inflate(
                    R.layout.large_file_check_item, null);
            CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.browse_list_item_checkbox);
            checkBox.setChecked(file.isChecked);
            // The adapter passes the row's check area as view, so the popup's item takes the same
            // layout params as that area.
            contentView.setLayoutParams(view.getLayoutParams());
            // getWidth is 0 until the row layout has been measured and laid out.
            BrowseFolderActivity.showFilePopup(adapter.activity, v, holder.rootView.findViewById(R.id.large_file_clear_listitem_layout).getWidth(),
                    contentView, file, position);
        }
    }
}
