/*
 * Lets the user pick an operator, a category and an item for the SMS bill query, then saves the
 * choice. The operator and category pickers start at the saved indexes. Their select listeners
 * reach back through the static accessors to call refreshItems, which reloads the item list for
 * the current pair. The confirm button checks all three picks through computeValue and stores them
 * via BillInfoManager. Depending on the SIM and network checks, it then either calls
 * showChangeDialog or closes the screen.
 */
package com.daldato.optimizer.module.billguard.billinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.daldato.common.ui.view.PickSelectView;
import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxPageTips;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.BillInfoManager;
import ellanix.BillInfoHelper;
import ellanix.SmsInfoSetFirstListener;
import ellanix.SmsInfoSetSecondListener;
import ellanix.ConfirmClickListener;
import ellanix.EmptyClickListener;
import ellanix.MobileDataManagerClient;
import ellanix.NetCorrectHelper;
import ellanix.ProvinceTables;
import ellanix.NetFlowUtils;
import ellanix.AlertDialogBuilder;
import ellanix.LegacySmsHelper;
import ellanix.ActionBarUtils;
import ellanix.ToastUtil;

public class QuerySmsInfoSetActivity extends BaseActivity implements View.OnClickListener, ActionCallback {
    private PickSelectView operatorPicker;
    private PickSelectView typePicker;
    private PickSelectView itemPicker;
    private Button confirmButton;
    private DxPageTips pageTips;
    private BillInfoManager settings;

    // Accessors used by the picker and dialog listeners
    public static int computeValueFor(QuerySmsInfoSetActivity activity, int operator, int category, int subtype) {
        return activity.computeValue(operator, category, subtype);
    }

    public static PickSelectView getOperatorPicker(QuerySmsInfoSetActivity activity) {
        return activity.operatorPicker;
    }

    /**
     * A negative index lets refreshItems choose the saved sub-type itself, but only when the
     * category is unchanged.
     */
    public static void refreshItemsFor(QuerySmsInfoSetActivity activity, int i) {
        activity.refreshItems(i);
    }

    public static BillInfoManager getSettings(QuerySmsInfoSetActivity activity) {
        return activity.settings;
    }

    public static PickSelectView getTypePicker(QuerySmsInfoSetActivity activity) {
        return activity.typePicker;
    }

    public static PickSelectView getItemPicker(QuerySmsInfoSetActivity activity) {
        return activity.itemPicker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_sms_info_set_activity);
        ActionBarUtils.setupTitle(this, R.id.titlebar, R.string.bg_query_title, this);
        settings = BillInfoManager.getInstance(this);
        initViews();
        restoreSelection();
    }

    private void refreshItems(int i) {
        int operatorIndex = operatorPicker.getValue();
        int categoryIndex = typePicker.getValue();
        // Protects the vendorArrayIds lookup used for the fallback list; a category that is unset
        // or out of range leaves the item picker untouched.
        if (categoryIndex >= ProvinceTables.vendorArrayIds.length || categoryIndex < 0) {
            return;
        }

        // A negative i means no explicit choice. The saved sub-type is reused only when the picked
        // category equals the saved one; otherwise nothing is selected (-1).
        if (i < 0) {
            i = categoryIndex == settings.getOperatorInfo().getCategoryIndex()
                    ? settings.getOperatorInfo().getSubtypeIndex() : -1;
        }

        String[] itemArray = NetCorrectHelper.queryNetCorrectNumbers(
                this, operatorIndex, categoryIndex);
        // If no item list comes back for this operator and category, the per-category array from
        // resources is shown instead and the selection is cleared, so a saved index is never
        // applied to a different list.
        if (itemArray == null || itemArray.length <= 0) {
            itemArray = getResources().getStringArray(ProvinceTables.vendorArrayIds[categoryIndex]);
            i = -1;
        }

        itemPicker.setEntrues(itemArray);
        itemPicker.setValue(i);
    }

    private void restoreSelection() {
        // Passes the saved sub-type directly, so a non-negative saved index is applied even when
        // the category picker now differs from the saved category.
        refreshItems(settings.getOperatorInfo().getSubtypeIndex());
    }

    private void initViews() {
        operatorPicker = (PickSelectView) findViewById(R.id.bg_query_operator);
        typePicker = (PickSelectView) findViewById(R.id.bg_query_type);
        itemPicker = (PickSelectView) findViewById(R.id.bg_query_item);
        pageTips = (DxPageTips) findViewById(R.id.bg_query_tips);
        String tipsText = getResources().getString(R.string.bg_query_tips_text);
        pageTips.setMessage(tipsText);
        confirmButton = (Button) findViewById(R.id.nf_net_flow_monitor_package_activity_06ce);
        confirmButton.setText(R.string.bg_query_save);
        confirmButton.setOnClickListener(this);
        // No select listener is attached yet when these initial values are set.
        operatorPicker.setValue(settings.getOperatorInfo().getOperatorIndex());
        operatorPicker.setOnSelectListener(new SmsInfoSetFirstListener(this));
        typePicker.setValue(settings.getOperatorInfo().getCategoryIndex());
        typePicker.setOnSelectListener(new SmsInfoSetSecondListener(this));
    }

    @Override
    public void onFinish() {
        QuerySmsInfoSetActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreSelection();
    }

    /**
     * Writes nothing into outState and skips the superclass call. After recreation the pickers are
     * set again from the stored settings.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nf_net_flow_monitor_package_activity_06ce) {
            // A negative operator, category or computed id counts as an incomplete choice and only
            // shows a toast. The third value saved is the id from computeValue, not the item
            // picker's position.
            if (operatorPicker.getValue() < 0
                    || typePicker.getValue() < 0
                    || computeValue(operatorPicker.getValue(), typePicker.getValue(),
                            itemPicker.getValue()) < 0) {
                ToastUtil.show(QuerySmsInfoSetActivity.this,
                        R.string.bg_query_incomplete, Toast.LENGTH_SHORT);
            } else {
                if (MobileDataManagerClient.getInstance(this).isFloatingShown()) {
                    ToastUtil.show(this, R.string.bg_floating_shown, Toast.LENGTH_SHORT);
                } else {
                    // The choice is saved before the SIM check, so it stays saved even when the
                    // screen then closes with the SIM toast.
                    settings.getOperatorInfo().saveIndexes(
                            operatorPicker.getValue(), typePicker.getValue(),
                            computeValue(operatorPicker.getValue(), typePicker.getValue(),
                                    itemPicker.getValue()));
                    BillInfoHelper.reportSetNumberClick(this);
                    // Only SIM slot 0 is checked. If ensureNetworkAllowed returns false, the
                    // screen stays open with its usage-settings dialog instead.
                    if (NetFlowUtils.isSimReady(this, 0)) {
                        if (BillInfoHelper.ensureNetworkAllowed(this)) {
                            showChangeDialog();
                        }
                    } else {
                        ToastUtil.show(this, R.string.nf_bill_sms_receiver_03ce, Toast.LENGTH_SHORT);
                        finish();
                    }
                }
            }
        }
    }

    private int computeValue(int operator, int category, int subtype) {
        return NetCorrectHelper.queryNetCorrectId(this, operator, category, subtype);
    }

    public void showChangeDialog() {
        View.OnClickListener listener = new ConfirmClickListener(this);
        // Compares the picked category with the one LegacySmsHelper has stored. When they differ,
        // the user confirms through the negative button, which is bound to ConfirmClickListener;
        // the positive button only gets EmptyClickListener.
        if (typePicker.getValue() != LegacySmsHelper.getSavedCategory(this)) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setTitle(R.string.nf_flow_buy_click_listener_04b4);
            int categoryIndex = typePicker.getValue();
            String categoryName = getResources().getStringArray(R.array.nf_net_flow_utils_002e)[categoryIndex];
            dialog.setMessage(getString(R.string.nf_net_flow_utils_0878, categoryName));
            dialog.setNegativeButton(R.string.nf_net_flow_utils_0871, listener);
            dialog.setPositiveButton(R.string.nf_net_flow_utils_0873,
                    new EmptyClickListener(this));
            dialog.show();
        } else {
            // When the category is unchanged, the confirm listener runs at once with a null view,
            // so its onClick must not rely on the view argument.
            listener.onClick(null);
        }
    }
}
