package com.daldato.optimizer.module.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.MedalItem;
import ellanix.TaskManager;

/**
 * A medal just earned (KEY_MEDALID) with the points it gave (KEY_TASK_SCORE), and a button that
 * shares it as text.
 */
public class MedalShareActivity extends BaseActivity implements View.OnClickListener {
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int medalId = IntentExtrasReader.getIntExtra(getIntent(), "KEY_MEDALID", -1);
        int score = IntentExtrasReader.getIntExtra(getIntent(), "KEY_TASK_SCORE", 0);
        MedalItem medal = TaskManager.getInstance(this).getTaskById(medalId);
        String name = medal != null ? medal.name : "";
        shareText = getString(R.string.medal_share_text, name, score);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(shareText);
        root.addView(text);
        Button share = new Button(this);
        share.setText(R.string.medal_share_button);
        share.setOnClickListener(this);
        root.addView(share);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(intent, getString(R.string.medal_share_button)));
    }
}
