/*
 * A plain holder with one public view field that callers set and read directly.
 */
package ellanix;

import android.view.View;

public class ViewHolder {
    public View view;
}
