/*
 * Caches the icon view of one SettingsItemAdapter row, stored in the row's tag.
 */
package ellanix;

import android.widget.ImageView;

class ImageHolder {
    public ImageView icon;
}
