package com.daldato.optimizer.module.familyguard.guardself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.BaseActivity;
import ellanix.FamilyGuardUtils;
import ellanix.GuardSelfMainCloser;
import ellanix.PreferenceChangeListener;

/**
 * Self guard: when it is on, shaking the phone sends the emergency SMS to the emergency contacts.
 * Shows the switch, the contacts and the message, with links to edit them and to the instructions.
 */
public class GuardSelfMainActivity extends BaseActivity implements PreferenceChangeListener
{
    private DxPreference switchPreference;
    private TextView contactsView;
    private TextView smsView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_self_main_activity);
        DxTitleBar titleBar = (DxTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleText(R.string.guard_self_title);
        titleBar.setActionCallback(new GuardSelfMainCloser(this));
        switchPreference = (DxPreference) findViewById(R.id.guard_self_switch);
        switchPreference.setOnPrefenceChangeListener(this);
        contactsView = (TextView) findViewById(R.id.guard_self_contacts);
        smsView = (TextView) findViewById(R.id.message);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(new Intent(GuardSelfMainActivity.this, GuardSelfEditActivity.class));
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(new Intent(GuardSelfMainActivity.this, GuardSelfInstructionsActivity.class));
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Context context = getApplicationContext();
        switchPreference.setChecked(FamilyGuardUtils.isGuardSelfOn(context));
        String contacts = FamilyGuardUtils.getEmergencyContacts(context);
        contactsView.setText(TextUtils.isEmpty(contacts) ? getString(R.string.guard_self_no_contacts)
                : FamilyGuardUtils.getContactLabels(context, contacts));
        String sms = FamilyGuardUtils.getEmergencySms(context);
        smsView.setText(TextUtils.isEmpty(sms) ? getString(R.string.guard_self_no_sms) : sms);
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue)
    {
        if (preference == switchPreference)
        {
            FamilyGuardUtils.setGuardSelfOn(getApplicationContext(), Boolean.TRUE.equals(newValue));
        }
    }
}
