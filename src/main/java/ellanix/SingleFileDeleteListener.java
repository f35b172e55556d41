/*
 * Popup action for one file: a click asks BrowseFolderActivity to confirm deleting the held
 * LargeFile, then calls ActionUtils.setActionEnabled(false).
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.BrowseFolderActivity;
import com.daldato.optimizer.module.space.LargeFileClearActivity.LargeFile;

public class SingleFileDeleteListener implements View.OnClickListener {

    final BrowseFolderActivity activity;
    final LargeFile file;

    public SingleFileDeleteListener(BrowseFolderActivity activity, LargeFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        BrowseFolderActivity.confirmDeleteFile(activity, file);
        ActionUtils.setActionEnabled(false);
    }
}
