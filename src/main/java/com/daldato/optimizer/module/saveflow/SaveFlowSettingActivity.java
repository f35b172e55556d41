package com.daldato.optimizer.module.saveflow;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.SaveFlowSettingReceiver;

/**
 * Data saver settings: one on/off switch, started from the data saver screen with extra "switch"
 * (its current state). Leaving returns RESULT_OK with the chosen "switch" when the user changed
 * it. A VPN-off broadcast unchecks the switch unless the user has set it here.
 */
public class SaveFlowSettingActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, ActionCallback {
    private CheckBox saveFlowSwitch;
    private boolean ignoringVpnAction = false;
    private boolean initial;
    private SaveFlowSettingReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveflow_setting);
        ((DxTitleBar) findViewById(R.id.titleBar)).setTitleText(R.string.gc_toolbox_saving_flow)
                .setActionCallback(this);
        initial = getIntent().getBooleanExtra("switch", false);
        saveFlowSwitch = (CheckBox) findViewById(R.id.saveflow_switch);
        saveFlowSwitch.setChecked(initial);
        saveFlowSwitch.setOnCheckedChangeListener(this);
        receiver = new SaveFlowSettingReceiver(this);
        BroadcastHelper.registerInternalReceiver(getApplicationContext(), receiver,
                new IntentFilter("com.daldato.optimizer.action.QB_VPN_APE"));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ignoringVpnAction = true;
    }

    @Override
    public void finish() {
        if (saveFlowSwitch != null && saveFlowSwitch.isChecked() != initial) {
            setResult(RESULT_OK, new Intent().putExtra("switch", saveFlowSwitch.isChecked()));
        }
        super.finish();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        getApplicationContext().unregisterReceiver(receiver);
        super.onDestroy();
    }

    public static boolean isIgnoringVpnAction(SaveFlowSettingActivity a) {
        return a.ignoringVpnAction;
    }

    public static CheckBox getSaveFlowSwitch(SaveFlowSettingActivity a) {
        return a.saveFlowSwitch;
    }
}
