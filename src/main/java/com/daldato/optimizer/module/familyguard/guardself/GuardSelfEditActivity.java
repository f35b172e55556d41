package com.daldato.optimizer.module.familyguard.guardself;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxTitleBar;

import java.util.ArrayList;

import ellanix.BaseActivity;
import ellanix.FamilyGuardUtils;
import ellanix.GuardSelfEditCloser;
import ellanix.GuardSelfEditFocusHandler;
import ellanix.GuardSelfEditTextWatcher;
import ellanix.GuardSelfInputFocusHandler;
import ellanix.GuardSelfScrollRunnable;

/**
 * Edits the self guard emergency contacts (numbers separated by commas) and the emergency message.
 * Save stores both when every number is valid.
 */
public class GuardSelfEditActivity extends BaseActivity
{
    private ScrollView scrollView;
    private EditText contactsEdit;
    private EditText alertEdit;
    private TextView previewView;
    private String alertText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_self_edit_activity);
        DxTitleBar titleBar = (DxTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleText(R.string.guard_self_edit);
        titleBar.setActionCallback(new GuardSelfEditCloser(this));
        Context context = getApplicationContext();
        scrollView = (ScrollView) findViewById(R.id.guard_self_scroll);
        previewView = (TextView) findViewById(R.id.message);
        contactsEdit = (EditText) findViewById(R.id.guard_self_contacts_edit);
        contactsEdit.setText(FamilyGuardUtils.getEmergencyContacts(context));
        contactsEdit.setOnFocusChangeListener(new GuardSelfInputFocusHandler(this));
        alertEdit = (EditText) findViewById(R.id.guard_self_sms_edit);
        alertText = FamilyGuardUtils.getEmergencySms(context);
        alertEdit.setText(alertText);
        applyAlertText(this, alertText);
        alertEdit.addTextChangedListener(new GuardSelfEditTextWatcher(this));
        alertEdit.setOnFocusChangeListener(new GuardSelfEditFocusHandler(this));
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                save();
            }
        });
    }

    private void save()
    {
        ArrayList<String> numbers = new ArrayList<String>();
        for (String number : contactsEdit.getText().toString().split("[,，、\\s]+"))
        {
            if (TextUtils.isEmpty(number))
            {
                continue;
            }
            if (!FamilyGuardUtils.isValidPhoneNumber(number))
            {
                FamilyGuardUtils.showToast(this, getString(R.string.err_invalid_number));
                return;
            }
            numbers.add(number);
        }
        Context context = getApplicationContext();
        FamilyGuardUtils.setEmergencyContacts(context, TextUtils.join(",", numbers));
        FamilyGuardUtils.setEmergencySms(context, alertText);
        finish();
    }

    public static void onAlertEditFocused(GuardSelfEditActivity activity)
    {
        activity.scrollView.post(new GuardSelfScrollRunnable(activity));
    }

    public static EditText getAlertEditText(GuardSelfEditActivity activity)
    {
        return activity.alertEdit;
    }

    public static String getAlertText(GuardSelfEditActivity activity)
    {
        return activity.alertText;
    }

    public static void setAlertText(GuardSelfEditActivity activity, String text)
    {
        activity.alertText = text;
    }

    /** Shows the message as the contacts will receive it. */
    public static void applyAlertText(GuardSelfEditActivity activity, String text)
    {
        activity.previewView.setText(TextUtils.isEmpty(text) ? "" : getSmsContent(activity));
    }

    public static String getSmsContent(GuardSelfEditActivity activity)
    {
        return activity.getString(R.string.foreg_sms_prefix) + activity.alertText;
    }

    public static ScrollView getScrollView(GuardSelfEditActivity activity)
    {
        return activity.scrollView;
    }
}
