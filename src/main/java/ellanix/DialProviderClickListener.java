package ellanix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the dialer with the operator's service number, for help with a value-added service.
 */
public class DialProviderClickListener implements View.OnClickListener {

    private final Activity activity;

    public DialProviderClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = UnsubscribeConfig.getInstance(activity).getOperatorNumber();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(activity, R.string.no_phone_found, Toast.LENGTH_SHORT);
        }
    }
}
