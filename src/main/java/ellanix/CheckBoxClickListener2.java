/*
 * Toggles a large file's checked flag when its row checkbox is clicked, then has
 * BrowseFolderActivity refresh its views.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.BrowseFolderActivity;
import com.daldato.optimizer.module.space.LargeFileClearActivity.LargeFile;

class CheckBoxClickListener2 implements View.OnClickListener {

    final LargeFileAdapter adapter;

    CheckBoxClickListener2(LargeFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // LargeFileAdapter.getView resets this tag on every bind, so a recycled checkbox refers to
        // the file its row currently shows.
        LargeFile rubbish = (LargeFile) v.getTag();

        rubbish.isChecked = !rubbish.isChecked;
        BrowseFolderActivity.updateViews(adapter.activity);
    }
}
