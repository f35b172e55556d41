package com.daldato.optimizer.module.unsubscribe.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.OtherUnsubscribeHandler;
import ellanix.OtherUnsubscribeReceiver;
import ellanix.R;
import ellanix.UnsubscribeConfig;
import ellanix.UnsubscribeManager;

/**
 * The query screen for operators whose reply is not parsed: it names the operator and sends the
 * query SMS; the operator answers the user directly.
 */
public class OtherUnsubscribeActivity extends BaseActivity {
    private final Handler mHandler = new OtherUnsubscribeHandler(this);
    private TextView mOperatorView;
    private Button mQueryButton;
    private OtherUnsubscribeReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mOperatorView = new TextView(this);
        String name = UnsubscribeConfig.getInstance(this).getOperatorName();
        mOperatorView.setText(name == null || name.length() == 0 ? getString(R.string.tip_operator_none)
                : getString(R.string.tip_operator, name));
        mQueryButton = new Button(this);
        mQueryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnsubscribeManager.startBusinessQuery(OtherUnsubscribeActivity.this);
            }
        });
        root.addView(mOperatorView);
        root.addView(mQueryButton);
        setContentView(root);

        IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY");
        filter.addAction("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY_END");
        mReceiver = new OtherUnsubscribeReceiver(this);
        BroadcastHelper.registerReceiver(this, mReceiver, filter);
        updateQueryState(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static Handler getHandler(OtherUnsubscribeActivity a) {
        return a.mHandler;
    }

    /** The query button is off while a query runs. */
    public static void updateQueryState(OtherUnsubscribeActivity a) {
        boolean running = UnsubscribeConfig.getInstance(a).isQueryRunning();
        a.mQueryButton.setEnabled(!running);
        a.mQueryButton.setText(running ? R.string.waiting : R.string.netflow_check);
    }

    public static void handleQueryEnd(OtherUnsubscribeActivity a) {
        updateQueryState(a);
    }
}
