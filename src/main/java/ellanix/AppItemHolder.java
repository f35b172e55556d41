/*
 * Groups the icon, name, size and action button views of one app row; only code in this package
 * can create it.
 */
package ellanix;

import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.ui.DxActionButton;

public class AppItemHolder {
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    DxActionButton actionButton;

    AppItemHolder() {}
}
