package ellanix;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one download_manager_item row (DownloadAdapter).
 */
public class ItemViewHolder2 {
    public ImageView iconView;
    public TextView titleView;
    public TextView stateView;
    public TextView progressDescView;
    public TextView statusDescView;
    public View progressContainer;
    public ProgressBar progressBar;
    public TextView sizeProgressView;
    public View actionButton;
    public ImageView actionIcon;
    public TextView actionText;
    public View deleteButton;

    public ItemViewHolder2(View view) {
        iconView = (ImageView) view.findViewById(R.id.download_item_icon);
        titleView = (TextView) view.findViewById(R.id.download_item_title);
        stateView = (TextView) view.findViewById(R.id.download_item_state);
        progressDescView = (TextView) view.findViewById(R.id.download_item_progress_desc);
        statusDescView = (TextView) view.findViewById(R.id.download_item_status_desc);
        progressContainer = view.findViewById(R.id.download_item_progress_container);
        progressBar = (ProgressBar) view.findViewById(R.id.download_item_progress);
        sizeProgressView = (TextView) view.findViewById(R.id.download_item_size_progress);
        actionButton = view.findViewById(R.id.store_download_action_button);
        actionIcon = (ImageView) view.findViewById(R.id.download_item_action_icon);
        actionText = (TextView) view.findViewById(R.id.download_item_action_text);
        deleteButton = view.findViewById(R.id.store_delete_button);
    }
}
