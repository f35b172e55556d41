package ellanix;

import android.content.Context;

/**
 * Stores the bill-query settings: the province, operator and brand indexes the query SMS is built
 * from.
 */
public class BillQueryStore {

    /**
     * Records the indexes of the query about to be applied as the bill-query settings (the
     * province, operator and brand BillGuardPrefs keeps).
     */
    public static void record(Context context, int province, int operator, int brand) {
        BillGuardPrefs.setNumberProvince(context, province);
        BillGuardPrefs.setNumberOperator(context, operator);
        BillGuardPrefs.setNumberBrand(context, brand);
    }

    /**
     * Saves the indexes chosen on the query settings page. Nothing is saved when any is -1.
     */
    public static void saveQuery(Context context, int province, int operator, int brand) {
        OperatorConfig.getInstance(context).saveIndexes(province, operator, brand);
    }

    /**
     * Reports the SIM/query state code ("n_s" no SIM, "n_q" not queried, "h_q" queried) under the
     * netflow statistics.
     */
    public static void recordSimState(Context context, String state) {
        StatsReporter.getInstance(context).report("netmgr", state, 1);
    }
}
