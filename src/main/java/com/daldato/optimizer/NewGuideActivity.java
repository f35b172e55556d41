/*
 * Guide screen whose layout type is read from the intent's "extra.layout" integer, defaulting to 0
 * when absent.
 */
package com.daldato.optimizer;

import android.content.Intent;

import ellanix.BaseGuideActivity;
import ellanix.IntentExtrasReader;

/**
 * 显示新手引导界面的Activity.
 */
public class NewGuideActivity extends BaseGuideActivity {

    @Override
    public int getLayoutType(Intent intent) {
        return IntentExtrasReader.getIntExtra(intent, "extra.layout", 0);
    }
};
