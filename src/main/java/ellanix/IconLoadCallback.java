/*
 * Applies a loaded screenshot to its list row, or shows a failure label there. The row is held by
 * a weak reference, so a pending load does not keep the view alive. On success the item is marked
 * loaded, so later taps no longer reload it.
 */
package ellanix;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import java.lang.ref.WeakReference;

public class IconLoadCallback implements IconLoadListener {

    private WeakReference iconView;
    private ScreenshotItem item;

    public IconLoadCallback(View itemView, ScreenshotItem item1) {
        iconView = new WeakReference(itemView);
        item = item1;
    }

    @Override
    public void onFailed() {
        // If the row has already been collected, the failure is dropped without any change.
        if (getIconView() != null) {
            TextView statusView = (TextView) getIconView().findViewById(
                    R.id.item_icon);
            statusView.setText(R.string.appsearch_snapshot_failed);
            statusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onLoaded(ImageView imageView, BitmapDrawable drawable) {
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
            item.setLoaded(true);
            // The item_icon view doubles as the status label and is hidden once the image is
            // showing.
            getIconView().findViewById(R.id.item_icon).setVisibility(
                    View.GONE);
        }
    }

    private View getIconView() {
        return (View) iconView.get();
    }
}
