/*
 * Click handler that shows the browse_folder_select_first string from the activity's resources as
 * a short toast.
 */
package ellanix;

import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.space.BrowseFolderActivity;

public class ShowToastListener implements View.OnClickListener {

    final BrowseFolderActivity activity;

    public ShowToastListener(BrowseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String message = activity.getString(R.string.browse_folder_select_first);
        ToastUtil.showToast(activity, message, Toast.LENGTH_SHORT);
    }
}
