package ellanix;

import android.content.Context;

/**
 * Background fetch of the market-tip id. It stores the id and the fetch time in the "diagnostic"
 * preferences under the same keys DiagnosticPrefs reads. It then tells the callback, when there is
 * one, whether the id is non-empty and differs from the acknowledged id.
 */
final class MarketTipTask implements Runnable {
    final Context context;

    final ResultCallback callback;

    MarketTipTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String n = RecommendProvider.getToolboxStateId(context);
        PreferenceStore.getInstance().put(context, "diagnostic", "homemtip_new", n);
        // The timestamp is stored even when the id is empty, so checkMarketTip waits another 30
        // minutes before fetching again.
        PreferenceStore.getInstance().put(context, "diagnostic", "homemt_lct", System.currentTimeMillis());
        if (callback != null) {
            String lau = PreferenceStore.getInstance().get(context, "diagnostic", "home_market_tip", null);
            boolean hasNewTip = !SizeFormatter3.isEmpty(n) && !n.equals(lau);
            callback.onResult(hasNewTip);
        }
    }
}
