package com.daldato.optimizer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import ellanix.R;

/**
 * The start splash over the home screen; it closes itself after two seconds.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000L);
    }
}
