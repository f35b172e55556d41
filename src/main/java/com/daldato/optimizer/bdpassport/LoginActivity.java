package com.daldato.optimizer.bdpassport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.daldato.optimizer.R;

import ellanix.AccountHelper;
import ellanix.StoragePaths;

/**
 * The sign-in screen: name and password go to the passport SDK. On success the account is saved,
 * the caller gets RESULT_OK, and a sign-in started by a score task (extra.from 1100) returns to
 * the main screen with the task's extras.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_LOGIN_MODULE = "extra.login_module";
    public static final String EXTRA_LOGIN_PAGE = "extra.login_page";

    private EditText nameEdit;
    private EditText passwordEdit;
    private TextView errorText;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bdpassport_login_activity);
        nameEdit = (EditText) findViewById(R.id.login_name);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        errorText = (TextView) findViewById(R.id.login_error);
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v != loginButton) {
            return;
        }
        String name = nameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (name.trim().length() == 0 || password.length() == 0) {
            errorText.setText(R.string.login_error_empty);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        SapiAccount account = SapiAccountManager.getInstance(this).login(name, password);
        if (account == null) {
            errorText.setText(R.string.login_error_password);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        AccountHelper.getInstance(this).saveAccount(account);
        setResult(RESULT_OK);
        Intent source = getIntent();
        if (source != null && source.getIntExtra("extra.from", -1) == 1100 && StoragePaths.mainActivity != null) {
            Intent main = new Intent(this, StoragePaths.mainActivity);
            main.putExtras(source);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
        }
        finish();
    }
}
