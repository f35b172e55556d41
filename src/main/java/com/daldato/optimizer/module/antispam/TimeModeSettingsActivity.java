package com.daldato.optimizer.module.antispam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import ellanix.AlertDialogBuilder;
import ellanix.AntiSpamSettings;
import ellanix.TimeModeCancelDismissListener;
import ellanix.TimeModeDismissListener;
import ellanix.TimeModeEnableListener;
import ellanix.TimeModeOptionListener;

/**
 * Time-mode settings of the anti-spam module: the time-mode switch and "don't remind me", both
 * kept in AntiSpamSettings. While time mode is off and reminders are on, opening the screen asks
 * whether to turn it on.
 */
public class TimeModeSettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox enableCheckBox;
    private CheckBox noRemindCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AntiSpamSettings settings = AntiSpamSettings.getInstance(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        enableCheckBox = new CheckBox(this);
        enableCheckBox.setText(R.string.time_mode_enable);
        enableCheckBox.setChecked(settings.isTimeModeEnabled());
        enableCheckBox.setOnCheckedChangeListener(this);
        noRemindCheckBox = new CheckBox(this);
        noRemindCheckBox.setText(R.string.time_mode_no_remind);
        noRemindCheckBox.setChecked(settings.isTimeModeNoRemind());
        noRemindCheckBox.setOnCheckedChangeListener(this);
        TextView help = new TextView(this);
        help.setText(R.string.time_mode_help_title);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(TimeModeSettingsActivity.this);
                dialog.setTitle(R.string.time_mode_help_title);
                dialog.setMessage(R.string.time_mode_help);
                dialog.setPositiveButton(R.string.time_mode_ok,
                        new TimeModeDismissListener(TimeModeSettingsActivity.this, dialog));
                dialog.show();
            }
        });
        root.addView(enableCheckBox);
        root.addView(noRemindCheckBox);
        root.addView(help);
        setContentView(root);

        if (!settings.isTimeModeEnabled() && !settings.isTimeModeNoRemind()) {
            AlertDialogBuilder prompt = new AlertDialogBuilder(this);
            prompt.setTitle(R.string.time_mode_enable);
            prompt.setMessage(R.string.time_mode_prompt);
            prompt.setPositiveButton(R.string.time_mode_turn_on, new TimeModeEnableListener(this));
            prompt.setNeutralButton(R.string.time_mode_no_remind, new TimeModeOptionListener(this));
            prompt.setNegativeButton(R.string.time_mode_later,
                    new TimeModeCancelDismissListener(this, prompt));
            prompt.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button == enableCheckBox) {
            AntiSpamSettings.getInstance(this).setTimeModeEnabled(checked);
        } else {
            AntiSpamSettings.getInstance(this).setTimeModeNoRemind(checked);
        }
    }

    public static CheckBox getEnableCheckBox(TimeModeSettingsActivity activity) {
        return activity.enableCheckBox;
    }

    public static CheckBox getNoRemindCheckBox(TimeModeSettingsActivity activity) {
        return activity.noRemindCheckBox;
    }
}
