/*
 * Handler for a row's button: saves the bound record through MobileDataManagerClient and logs the
 * button statistic, using the adapter's context.
 */
package ellanix;

import android.view.View;

class UnsubscribeClickListener implements View.OnClickListener {
    final UnsubscribeAdapter adapter;
    final BusinessRecord item;

    UnsubscribeClickListener(UnsubscribeAdapter adapter, BusinessRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        MobileDataManagerClient.getInstance(adapter.context).saveRecord(item);
        UnsubscribeStats.logButtonUnsubscribe(adapter.context);
    }
}
