/*
 * Full-screen, untitled activity. When launched with extra "extra.for" equal to 1 and a non-empty
 * "extra.pkg", it starts an AccessibilityGuideManager driven by a BgAccGuideTask for that package.
 * Any other mode, or an empty package, finishes it at once. The mode is kept in a field so that
 * onDestroy resets and releases the manager only for the mode that created it.
 */
package com.daldato.optimizer.module.accelerate.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import ellanix.AccessibilityGuideManager;
import ellanix.BaseActivity;
import ellanix.BgAccFinisher;
import ellanix.BgAccGuideTask;
import ellanix.IntentExtrasReader;

public class BgAccInterfaceActivity extends BaseActivity {
    private AccessibilityGuideManager controller;
    /**
     * Defaults to 0 when the extra is missing, which takes the finish branch in onCreate.
     */
    private int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mode = IntentExtrasReader.getIntExtra(getIntent(), "extra.for", 0);
        switch (mode) {
            case 1:
                String pkgName = IntentExtrasReader.getStringExtra(getIntent(), "extra.pkg");
                if (TextUtils.isEmpty(pkgName)) {
                    finish();
                } else {
                    if (controller == null) {
                        controller = new AccessibilityGuideManager(this);
                    }
                    controller.setProvider(new BgAccGuideTask(this, new BgAccFinisher(this), pkgName));
                    controller.start();
                }
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        switch (mode) {
            case 1:
                if (controller != null) {
                    // Only mode 1 can have created a manager, so only that mode resets it before
                    // the reference is cleared.
                    controller.reset();
                    controller = null;
                }
                break;
        }
        super.onDestroy();
    }

}
