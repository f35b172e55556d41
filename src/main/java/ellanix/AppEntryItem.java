package ellanix;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A tile row of the super mode screen: icon, title and summary; a tap opens its screen (a class
 * of this app, or else an action of another app). In button mode a button takes the tap instead.
 */
class AppEntryItem implements View.OnClickListener {
    final BaseActivity activity;
    final View row;
    final TextView title;
    final TextView summary;
    final Button button;
    final Class target;
    final String action;

    AppEntryItem(BaseActivity activity, int rowId, int iconRes, int titleRes, Class target, String action) {
        this.activity = activity;
        this.target = target;
        this.action = action;
        row = activity.findViewById(rowId);
        ((ImageView) row.findViewById(R.id.supermode_tile_icon)).setImageResource(iconRes);
        title = (TextView) row.findViewById(R.id.supermode_tile_title);
        title.setText(titleRes);
        summary = (TextView) row.findViewById(R.id.supermode_tile_summary);
        button = (Button) row.findViewById(R.id.supermode_tile_button);
        row.setOnClickListener(this);
        button.setOnClickListener(this);
        setButtonMode(false);
    }

    void setTitle(int titleRes) {
        title.setText(titleRes);
    }

    void setSummary(String text) {
        summary.setText(text);
        summary.setVisibility(View.VISIBLE);
    }

    void setSummaryVisibility(int visibility) {
        summary.setVisibility(visibility);
    }

    void setButtonMode(boolean on) {
        button.setVisibility(on ? View.VISIBLE : View.GONE);
        row.setClickable(!on);
    }

    void setRowVisible(boolean visible) {
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = target != null ? new Intent(activity, target) : new Intent(action);
        activity.launchActivity(intent);
    }
}
