package ellanix;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.module.space.BrowseFolderActivity;

/**
 * The views of one LargeFileAdapter row, kept in the row's tag.
 */
class ListItemHolder2 {
    final BrowseFolderActivity activity;
    View rootView;
    ImageView icon;
    View checkArea;
    CheckBox checkBox;
    TextView fileName;
    TextView filePath;
    TextView fileSize;
    TextView cleanedLabel;

    ListItemHolder2(BrowseFolderActivity activity) {
        this.activity = activity;
    }
}
