package ellanix;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;

/**
 * Tells the user that this device offers no screen to add a device administrator.
 */
public class AppContextCallback implements Runnable {
    private final Context context;

    public AppContextCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        ToastUtil.show(context, R.string.device_admin_unavailable, Toast.LENGTH_SHORT);
    }
}
