package ellanix;

import java.util.List;

/**
 * A list shown on screen whose rows follow download tasks: getItems gives the rows
 * (DownloadItem2), and notifyItemsChanged redraws them after their states were updated.
 */
public interface ExposureListener {
    List getItems();

    void notifyItemsChanged();
}
