/*
 * Card with no data, type 2 and priority 0 whose summary is the fixed scanning string; as a
 * SimpleCard it adds no view.
 */
package ellanix;

import android.content.Context;

public class PlaceholderCard extends SimpleCard {
    public PlaceholderCard(Context context, CardListener host) {
        super(context, host);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onRefreshed() {

    }

    @Override
    public String getSummary() {
        return context.getString(R.string.cc_process_scanning);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getType() {
        return 2;
    }
}
