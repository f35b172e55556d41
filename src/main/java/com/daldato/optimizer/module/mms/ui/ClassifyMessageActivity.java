package com.daldato.optimizer.module.mms.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.R;

/**
 * The received messages of one class (extra "category"); "validation_code" holds the messages that
 * carry a verification code: a 4 to 8 digit number next to the word code.
 */
public class ClassifyMessageActivity extends BaseActivity implements ActionCallback {

    private static final Pattern VALIDATION_CODE = Pattern.compile(
            "(?i)(code|验证码|校验码|动态码).*\\b\\d{4,8}\\b|\\b\\d{4,8}\\b.*(code|验证码|校验码|动态码)");

    public static Intent createIntent(Context context, String category) {
        Intent intent = new Intent(context, ClassifyMessageActivity.class);
        intent.putExtra("category", category);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.ps_classify_title, this);
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                loadMessages(getIntent().getStringExtra("category"))));
    }

    private ArrayList<String> loadMessages(String category) {
        ArrayList<String> rows = new ArrayList<String>();
        if (!"validation_code".equals(category)) {
            return rows;
        }
        Cursor cursor = getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, new String[] {
                Telephony.Sms.ADDRESS, Telephony.Sms.BODY }, null, null, Telephony.Sms.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                String body = cursor.getString(1);
                if (body != null && VALIDATION_CODE.matcher(body).find()) {
                    rows.add(cursor.getString(0) + ": " + body);
                }
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    @Override
    public void onFinish() {
        finish();
    }
}
