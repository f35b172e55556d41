package com.daldato.optimizer.module.antivirus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ellanix.BaseActivity;
import ellanix.PackageHelper;
import ellanix.R;

/**
 * The permissions a newly installed app asks for (extras "package_name", "permission_list"), with
 * a button to the app's settings page, where the user can take them back.
 */
public class InstallAuthManagerActivity extends BaseActivity implements View.OnClickListener {

    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getIntent().getStringExtra("package_name");
        ArrayList<String> permissions = getIntent().getStringArrayListExtra("permission_list");
        if (packageName == null || permissions == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        title.setText(getString(R.string.install_auth_title, PackageHelper.getAppName(this, packageName)));
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, permissions));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button manage = new Button(this);
        manage.setText(R.string.install_auth_manage);
        manage.setOnClickListener(this);
        root.addView(manage);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        PackageHelper.showAppDetails(this, packageName);
        finish();
    }
}
