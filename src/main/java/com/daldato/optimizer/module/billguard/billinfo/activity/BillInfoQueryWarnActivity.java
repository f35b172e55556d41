package com.daldato.optimizer.module.billguard.billinfo.activity;

import android.app.Activity;

/**
 * The bill query warning screen; QueryWarnDismissListener closes it when its dialog goes.
 */
public class BillInfoQueryWarnActivity extends Activity {
}
