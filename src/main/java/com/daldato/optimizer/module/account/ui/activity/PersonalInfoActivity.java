package com.daldato.optimizer.module.account.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccount;

import ellanix.AccountHelper;

/**
 * Personal info of the signed-in account: its display name and user id.
 */
public class PersonalInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        SapiAccount account = AccountHelper.getInstance(this).getAccount();
        if (account != null) {
            text.setText(account.displayname + "\n" + account.uid);
        }
        setContentView(text);
    }
}
