package com.daldato.optimizer.module.billguard.billinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.daldato.common.ui.view.PickSelectView;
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

/**
 * Three dependent pickers: operator, category and item. The item list is rebuilt from the first
 * two, and onCallback closes the screen.
 */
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
        setContentView(2130903469);
        ActionBarUtils.setupTitle(this, 2131492875, 2131690457, this);
        settings = BillInfoManager.getInstance(this);
        initViews();
        restoreSelection();
    }

    /**
     * i is the item to select. A negative i means "use the stored sub-type if the category still
     * matches".
     */
    private void refreshItems(int i) {
        int operatorIndex = operatorPicker.getValue();
        int categoryIndex = typePicker.getValue();
        // An out-of-range category leaves the item picker unchanged; this guards the
        // vendorArrayIds lookup below.
        if (categoryIndex >= ProvinceTables.vendorArrayIds.length || categoryIndex < 0) {
            return;
        }

        if (i < 0) {
            // Switching to a category other than the stored one yields -1, so no item is
            // preselected.
            i = categoryIndex == settings.getOperatorInfo().getCategoryIndex()
                    ? settings.getOperatorInfo().getSubtypeIndex() : -1;
        }

        String[] itemArray = NetCorrectHelper.queryNetCorrectNumbers(
                this, operatorIndex, categoryIndex);
        // With no numbers for this operator and category, the static vendor list is shown and the
        // selection is cleared, so the user must pick again.
        if (itemArray == null || itemArray.length <= 0) {
            itemArray = getResources().getStringArray(ProvinceTables.vendorArrayIds[categoryIndex]);
            i = -1;
        }

        itemPicker.setEntrues(itemArray);
        itemPicker.setValue(i);
    }

    private void restoreSelection() {
        // The stored sub-type is passed as the preferred item and is then checked against the
        // current category in refreshItems.
        refreshItems(settings.getOperatorInfo().getSubtypeIndex());
    }

    private void initViews() {
        operatorPicker = (PickSelectView) findViewById(2131494614);
        typePicker = (PickSelectView) findViewById(2131494616);
        itemPicker = (PickSelectView) findViewById(2131494617);
        pageTips = (DxPageTips) findViewById(2131494608);
        String tipsText = getResources().getString(2131690461);
        pageTips.setMessage(tipsText);
        confirmButton = (Button) findViewById(2131494606);
        confirmButton.setText(2131690453);
        confirmButton.setOnClickListener(this);
        // Operator and category are set before their listeners are attached; the item list is
        // filled afterwards by restoreSelection.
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
        // Runs on every resume, so the item picker is rebuilt from stored settings; on first start
        // it runs after the call in onCreate as well.
        restoreSelection();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131494606) {
            // The choice is accepted only if both pickers have a selection and NetCorrectHelper
            // maps the triple to a non-negative id.
            if (operatorPicker.getValue() < 0
                    || typePicker.getValue() < 0
                    || computeValue(operatorPicker.getValue(), typePicker.getValue(),
                            itemPicker.getValue()) < 0) {
                ToastUtil.show(QuerySmsInfoSetActivity.this,
                        2131691641, Toast.LENGTH_SHORT);
            } else {
                if (MobileDataManagerClient.getInstance(this).isFloatingShown()) {
                    ToastUtil.show(this, 2131690448, Toast.LENGTH_SHORT);
                } else {
                    // The third saved index is the id from computeValue, not the raw item picker
                    // position.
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
                        ToastUtil.show(this, 2131690446, Toast.LENGTH_SHORT);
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
        // A confirmation dialog appears only when the category differs from the saved one.
        // Otherwise the confirm listener runs directly with a null view.
        if (typePicker.getValue() != LegacySmsHelper.getSavedCategory(this)) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setTitle(2131690676);
            int categoryIndex = typePicker.getValue();
            // The category index must be in range for this string array.
            String categoryName = getResources().getStringArray(2131427374)[categoryIndex];
            dialog.setMessage(getString(2131691640, categoryName));
            dialog.setNegativeButton(2131691633, listener);
            dialog.setPositiveButton(2131691635,
                    new EmptyClickListener(this));
            dialog.show();
        } else {
            listener.onClick(null);
        }
    }
}
