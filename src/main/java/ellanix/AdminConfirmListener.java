package ellanix;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.sevenkey.WidgetConfigView;

/**
 * The confirm button of the device admin warning in the widget editor: asks the system to make
 * this app a device admin, then saves and applies the settings.
 */
public class AdminConfirmListener implements View.OnClickListener {
    private final WidgetConfigView view;

    public AdminConfirmListener(WidgetConfigView view) {
        this.view = view;
    }

    public void onClick(View v) {
        Context context = WidgetConfigView.getViewContext(view);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                new ComponentName(context, WidgetConfig.ADMIN_RECEIVER));
        ActivityLauncher.startActivity(context, intent);
        WidgetConfigView.applySettings(view);
    }
}
