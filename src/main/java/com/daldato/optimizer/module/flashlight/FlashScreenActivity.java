package com.daldato.optimizer.module.flashlight;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * The screen flashlight: the whole screen white at full brightness, kept on until it is tapped.
 */
public class FlashScreenActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = new View(this);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
