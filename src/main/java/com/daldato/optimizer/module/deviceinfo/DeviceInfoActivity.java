package com.daldato.optimizer.module.deviceinfo;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * Device info: model, Android version and screen size.
 */
public class DeviceInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        TextView text = new TextView(this);
        text.setText(Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE
                + "\n" + dm.widthPixels + " x " + dm.heightPixels);
        setContentView(text);
    }
}
