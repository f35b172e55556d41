/*
 * Caches the child views of one app-list row, looked up once from itemView, so AppListAdapter4 can
 * rebind a recycled row without further findViewById calls.
 */
package ellanix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    public Button actionButton;

    public View divider;

    public ImageView icon;

    public View itemView;

    public TextView nameText;

    public TextView sizeText;

    public AppViewHolder(View itemView) {
        super();
        this.itemView = itemView;
        icon = (ImageView) itemView.findViewById(R.id.icon);
        nameText = (TextView) itemView.findViewById(R.id.name);
        sizeText = (TextView) itemView.findViewById(R.id.size);
        divider = itemView.findViewById(R.id.action_divider);
        actionButton = (Button) itemView.findViewById(R.id.action_button);
    }
}
