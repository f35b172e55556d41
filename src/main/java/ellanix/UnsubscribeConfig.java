/*
 * A process-wide singleton built on the application context. The query and unsubscribe flags live
 * only in memory. startQuery and stopQuery broadcast actions that the activities' receivers turn
 * into handler messages. Operator values come from NetCorrectHelper for one SIM slot, and the sub
 * index picks entries from the fixed number and code tables and from resource arrays.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

/**
 * 存储运营商配置信息（如运营商号码、查询代码等）和与查询相关的状态（如查询是否正在运行）
 */
public class UnsubscribeConfig {
    private Context context;
    private MobileDataManagerClient manager;
    private boolean queryRunning = false;
    private boolean unsubscribeEnabled = false;

    /**
     * Never assigned after its initial 0, so every NetCorrectHelper lookup here uses slot 0.
     */
    private int simSlot = 0;

    /**
     * operatorNumbers and operatorCodes are parallel tables of three entries, indexed by
     * getOperatorSubIndex.
     */
    private static final String[] operatorNumbers = {
            "10086",
            "10010",
            "10001"};
    private static final String[] operatorCodes = {
            "0000",
            "610",
            "0000"};

    public static final int[] operatorNameIds = {
            R.array.unsubscribe_operator_cmcc_name_items,
            R.array.unsubscribe_operator_cucc_name_items,
            R.array.unsubscribe_operator_ctcc_name_items};

    private UnsubscribeConfig(Context context) {
        this.context = context.getApplicationContext();
        this.manager = MobileDataManagerClient.getInstance(this.context);
    }

    private static UnsubscribeConfig instance;

    public static UnsubscribeConfig getInstance(Context context) {
        UnsubscribeConfig config = instance;
        if (config == null) {
            // The second read under the class lock stops a thread that waited from replacing an
            // instance another thread just created.
            synchronized (UnsubscribeConfig.class) {
                config = instance;
                if (config == null) {
                    config = new UnsubscribeConfig(context.getApplicationContext());
                }
                instance = config;
            }
        }
        return config;
    }

    public boolean isQueryRunning() {
        return this.queryRunning;
    }

    public boolean isUnsubscribeEnabled() {
        return unsubscribeEnabled;
    }

    public void enableUnsubscribe() {
        unsubscribeEnabled = true;
    }

    public void disableUnsubscribe() {
        unsubscribeEnabled = false;
    }

    /**
     * Sets the flag, then sends the update action, which UnsubscribeReceiver and
     * OtherUnsubscribeReceiver map to handler message 1.
     */
    public void startQuery() {
        queryRunning = true;
        this.sendAction("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY");
    }

    /**
     * Clears the flag, then sends the query-end action, which the receivers map to handler message
     * 2.
     */
    public void stopQuery() {
        queryRunning = false;
        this.sendAction("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY_END");
    }

    public int getOperatorIndex() {
        return NetCorrectHelper.getNetCorrectStatus(this.context, simSlot);
    }

    public int getOperatorSubIndex() {
        return NetCorrectHelper.getNetCorrectMode(this.context, simSlot);
    }

    public String getOperatorName() {
        int index = getOperatorIndex();
        // Index -1 gives ""; any other value indexes the query-name resource array directly.
        return index == -1 ? "" : this.context.getResources().getStringArray(R.array.unsubscribe_sms_query_names)[index];
    }

    public int getSlotIndex() {
        return NetCorrectHelper.getNetCorrectFlag(this.context, simSlot);
    }

    public String getOperatorNumber() {
        int index = getOperatorSubIndex();
        // Sub index 0, 1 or 2 selects a number, e.g. 1 returns the second entry. Any other index
        // returns "".
        return index < 0 | index >= operatorNumbers.length ? "" : operatorNumbers[index];
    }

    public String getOperatorCode() {
        int index = getOperatorSubIndex();
        // Bounded by operatorNumbers, whose length equals that of operatorCodes.
        return index < 0 | index >= operatorNumbers.length ? "" : operatorCodes[index];
    }

    public String getOperatorNameItem() {
        // Slot -1 gives "". Otherwise the sub index picks one of the operatorNameIds arrays and
        // the slot index picks its entry.
        return this.getSlotIndex() == -1 ? "" : this.context.getResources().getStringArray(operatorNameIds[this.getOperatorSubIndex()])[this.getSlotIndex()];
    }

    public String getOperatorQueryCode() {
        int index = getOperatorSubIndex();
        // A negative index gives ""; otherwise the index selects from the query-code resource
        // array.
        return index < 0 ? "" : this.context.getResources().getStringArray(R.array.unsubscribe_sms_query_code)[index];
    }

    public boolean isDefaultOperator() {
        int index = getOperatorSubIndex();
        // True only for sub index 0; out-of-range indexes give false.
        return index < 0 | index >= operatorNumbers.length ? false : index == 0;
    }

    /**
     * Wraps the action in an Intent with no extras.
     */
    public void sendAction(String action) {
        BroadcastHelper.sendInternalBroadcast(this.context, new Intent(action));
    }
}
