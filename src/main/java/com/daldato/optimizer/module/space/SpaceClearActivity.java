package com.daldato.optimizer.module.space;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.JunkCleaner;
import ellanix.JunkScanner;
import ellanix.PackageLauncher;

/**
 * Junk clean: scans for junk files and cleans them all on "Clean". The time of the clean is kept
 * for the home cards that remind the user to clean.
 */
public class SpaceClearActivity extends BaseActivity implements ActionCallback
{
    private TextView resultView;
    private Button cleanButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.space_clear_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.space_clear_title, this);
        resultView = (TextView) findViewById(R.id.summary);
        loadingView = findViewById(R.id.loading);
        cleanButton = (Button) findViewById(R.id.button);
        cleanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clean();
            }
        });
        scan();
    }

    private void scan()
    {
        cleanButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        resultView.setText(R.string.space_clear_scanning);
        final Context context = getApplicationContext();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                List groups = JunkScanner.getInstance(context).scan(context, false, false, false, true, null);
                final int count = groups != null ? groups.size() : 0;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isFinishing())
                        {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        if (count > 0)
                        {
                            resultView.setText(getString(R.string.space_clear_found, count));
                            cleanButton.setEnabled(true);
                        }
                        else
                        {
                            resultView.setText(R.string.space_clear_none);
                        }
                    }
                });
            }
        }, "SpaceClearScan").start();
    }

    private void clean()
    {
        cleanButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        resultView.setText(R.string.space_clear_cleaning);
        final Context context = getApplicationContext();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                JunkCleaner.cleanAll(context);
                PackageLauncher.setQCleanPressTime(context, System.currentTimeMillis());
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isFinishing())
                        {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        resultView.setText(R.string.space_clear_done);
                    }
                });
            }
        }, "SpaceClearClean").start();
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
