package ellanix;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The Bluetooth switch. From Android 13 on apps may not switch Bluetooth, so the system
 * Bluetooth settings open instead.
 */
public class BluetoothAction extends Action {

    @Override
    protected boolean readState(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void perform(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openSettings(context, Settings.ACTION_BLUETOOTH_SETTINGS);
            return;
        }
        if (adapter.isEnabled()) {
            adapter.disable();
        } else {
            adapter.enable();
        }
        updateState(context);
    }
}
