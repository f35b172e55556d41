package ellanix;

import android.content.Context;

/**
 * The net-flow filter picked from an anchored popup (1 or 2); each change is saved.
 */
class NetFlowDialog {
    private final Context context;
    int selection;

    NetFlowDialog(Context context) {
        this.context = context.getApplicationContext();
        selection = this.context.getSharedPreferences("netflow_filter", Context.MODE_PRIVATE)
                .getInt("selection", 1);
    }

    void onSelectionChanged(int selection) {
        context.getSharedPreferences("netflow_filter", Context.MODE_PRIVATE).edit()
                .putInt("selection", selection).apply();
    }
}
