package com.daldato.optimizer.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.valrerix.android.mainui.MainActivity;

import com.daldato.optimizer.settings.NotificationSettingActivity;

/**
 * Carries out a command sent from a notification or the floating window, then closes. The
 * command is the int extra "Icommand_extra": 5 opens the intent in "extra.NOTIFI_FUN_INTENT", 256
 * opens the notification settings; without a command the home screen opens with the extras
 * passed on (for example "extra.from").
 */
public class ICommandActivity extends Activity {
    private static final String TAG = "ICommandActivity";

    static final int COMMAND_OPEN_INTENT = 5;
    static final int COMMAND_NOTIFICATION_SETTINGS = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = buildTarget(getIntent());
        if (target != null) {
            try {
                startActivity(target);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no activity for " + target, e);
            }
        }
        finish();
    }

    private Intent buildTarget(Intent intent) {
        int command = intent.getIntExtra("Icommand_extra", 0);
        if (command == COMMAND_OPEN_INTENT) {
            return (Intent) intent.getParcelableExtra("extra.NOTIFI_FUN_INTENT");
        }
        if (command == COMMAND_NOTIFICATION_SETTINGS) {
            return new Intent(this, NotificationSettingActivity.class);
        }
        Intent home = new Intent(this, MainActivity.class);
        if (intent.getExtras() != null) {
            home.putExtras(intent.getExtras());
        }
        return home;
    }
}
