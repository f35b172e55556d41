/*
 * Saves the operator, type and query value chosen in the pickers of QuerySmsInfoSetActivity, then
 * closes the screen. When any of the three differs from the stored query config, the cached bill
 * info and the saved bill code config are cleared first. That keeps results from the old query
 * from showing for the new one.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.billguard.billinfo.activity.QuerySmsInfoSetActivity;

public class ConfirmClickListener implements View.OnClickListener {
    final QuerySmsInfoSetActivity activity;

    public ConfirmClickListener(final QuerySmsInfoSetActivity querysmsinfosetactivity) {
        activity = querysmsinfosetactivity;
    }

    public void onClick(View view) {
        // Drop the cached bill info when the selected query settings have changed
        if(QuerySmsInfoSetActivity.getOperatorPicker(activity).getValue() != QuerySmsInfoSetActivity.getSettings(activity).getQueryConfig().getOperator() || QuerySmsInfoSetActivity.getTypePicker(activity).getValue() != QuerySmsInfoSetActivity.getSettings(activity).getQueryConfig().getType() || QuerySmsInfoSetActivity.computeValueFor(activity, QuerySmsInfoSetActivity.getOperatorPicker(activity).getValue(), QuerySmsInfoSetActivity.getTypePicker(activity).getValue(), QuerySmsInfoSetActivity.getItemPicker(activity).getValue()) != QuerySmsInfoSetActivity.getSettings(activity).getQueryConfig().getQueryValue()) {
            BillInfoManager.getInstance(activity).clearBillInfo();
            BillCodeConfig.saveConfig(activity, "");
        }
        // The query value comes from computeValueFor over the three picker values, computed the
        // same way as in the check above, so the saved value is the one that was compared.
        BillQueryStore.saveQuery(activity.getApplicationContext(), QuerySmsInfoSetActivity.getOperatorPicker(activity).getValue(), QuerySmsInfoSetActivity.getTypePicker(activity).getValue(), QuerySmsInfoSetActivity.computeValueFor(activity, QuerySmsInfoSetActivity.getOperatorPicker(activity).getValue(), QuerySmsInfoSetActivity.getTypePicker(activity).getValue(), QuerySmsInfoSetActivity.getItemPicker(activity).getValue()));
        MobileDataManagerClient.getInstance(activity).setFloatingEnabled(false);
        activity.finish();
    }
}
