package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.accelerate.accessbility.OpenAccessibilityActivity;

/**
 * The accessibility service has connected: hands "srvconn" to the waiting guide screen.
 */
public class AccessibilityConnectReceiver extends BroadcastReceiver {
    private final OpenAccessibilityActivity activity;

    public AccessibilityConnectReceiver(OpenAccessibilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent next = new Intent(this.activity, OpenAccessibilityActivity.class);
        next.putExtra("srvconn", true);
        next.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(next);
    }
}
