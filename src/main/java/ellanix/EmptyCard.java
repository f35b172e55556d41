/*
 * Card with no data and no action that has priority 0, type 3 and a fixed summary string; as a
 * SimpleCard it adds no view.
 */
package ellanix;

import android.content.Context;

public class EmptyCard extends SimpleCard {

    public EmptyCard(Context context, CardListener host) {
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
        return context.getString(R.string.diagnose_mobile_happy_desc);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getType() {
        return 3;
    }
}
