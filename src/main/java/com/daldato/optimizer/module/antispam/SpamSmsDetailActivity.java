package com.daldato.optimizer.module.antispam;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;

import java.util.regex.Pattern;

import ellanix.ActionBarUtils;
import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.BlacklistManager;
import ellanix.BlockCheckClickListener;
import ellanix.CancelListener;
import ellanix.CloseClickListener;
import ellanix.DismissClickListener2;
import ellanix.EventDetailsSpan;
import ellanix.ExitCallback;
import ellanix.InputWatcher;
import ellanix.LabelManager;
import ellanix.ReportSpamSmsModel;
import ellanix.ReportSubmitListener;
import ellanix.SpamReportTask;
import ellanix.SpamSmsDetailAccess;
import ellanix.SpamSmsHandler;
import ellanix.SpamSmsQueryTask;
import ellanix.SpamSmsRecord;
import ellanix.UnblockClickListener;

/**
 * Detail of one blocked spam SMS: sender, location, time and text, its report state at the
 * 12321 report service, and buttons to report it and to block the sender.
 * Extras: FIREWALL_SMS_MESSAGE (the SpamSmsRecord), FIREWALL_SMS_LOCATION, MSG_SUBJECT.
 */
public class SpamSmsDetailActivity extends BaseActivity
{
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final String PREFS_REPORT_STATE = "spam_sms_report_state";

    /** The message as the report requests send it. */
    public static class ReportSms
    {
        public String id;
        public String number;
        public String body;
        public long date;
    }

    private SpamSmsRecord record;
    private ReportSms smsItem;
    private final Handler handler = new SpamSmsHandler(this);
    private BlacklistManager blockListManager;
    private AlertDialogBuilder dialog;
    private SpamSmsQueryTask queryTask;
    private View loadingView;
    private TextView stateView;
    private View reportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spam_sms_detail_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.spam_sms_detail_title, new ExitCallback(this));
        record = (SpamSmsRecord) getIntent().getExtras().get("FIREWALL_SMS_MESSAGE");
        smsItem = new ReportSms();
        smsItem.id = String.valueOf(record.id);
        smsItem.number = record.number;
        smsItem.body = record.body;
        smsItem.date = record.time;
        blockListManager = LabelManager.getInstance().getBlacklistManager(getApplicationContext());

        String name = TextUtils.isEmpty(record.displayName) ? record.number : record.displayName;
        ((TextView) findViewById(R.id.name)).setText(name);
        String location = getIntent().getStringExtra("FIREWALL_SMS_LOCATION");
        String subject = getIntent().getStringExtra("MSG_SUBJECT");
        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(TextUtils.isEmpty(subject) ? location : subject);
        ((TextView) findViewById(R.id.time)).setText(DateFormat.format("yyyy-MM-dd kk:mm", record.time));
        ((TextView) findViewById(R.id.message)).setText(record.body);
        loadingView = findViewById(R.id.loading);
        stateView = (TextView) findViewById(R.id.summary);
        stateView.setMovementMethod(LinkMovementMethod.getInstance());
        reportButton = findViewById(R.id.button);
        reportButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showReportDialog();
            }
        });
        findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showBlockDialog();
            }
        });

        queryTask = new SpamSmsQueryTask(this, (SpamSmsDetailAccess) null);
        queryTask.execute();
    }

    @Override
    protected void onDestroy()
    {
        if (queryTask != null)
        {
            queryTask.cancel(true);
        }
        dismissDialog(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Asks for the reporter's mobile number, which the report service requires. */
    private void showReportDialog()
    {
        dismissDialog(this);
        View content = LayoutInflater.from(this).inflate(R.layout.spam_sms_report_input, null);
        EditText input = (EditText) content.findViewById(R.id.spam_sms_report_number);
        TextView error = (TextView) content.findViewById(R.id.tip);
        input.addTextChangedListener(new InputWatcher(this, error, input));
        dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.spam_sms_report);
        dialog.setContentView(content);
        dialog.setPositiveButton(R.string.spam_sms_report, new ReportSubmitListener(this, input, error, dialog));
        dialog.setNegativeButton(R.string.cancel, new DismissClickListener2(this));
        dialog.setOnCancelListener(new CancelListener(this));
        dialog.show();
    }

    /** Offers to add the sender to the blacklist. */
    private void showBlockDialog()
    {
        dismissDialog(this);
        CheckBox check = new CheckBox(this);
        check.setText(R.string.spam_sms_block_sender);
        check.setChecked(true);
        dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.spam_sms_block_title);
        dialog.setContentView(check);
        dialog.setPositiveButton(R.string.ok, new BlockCheckClickListener(this, check));
        dialog.setNegativeButton(R.string.cancel, new CloseClickListener(this));
        dialog.setOnCancelListener(new CancelListener(this));
        dialog.show();
    }

    public static void showWhitelistDialog(SpamSmsDetailActivity activity, String number)
    {
        dismissDialog(activity);
        activity.dialog = new AlertDialogBuilder(activity);
        activity.dialog.setTitle(R.string.spam_sms_block_title);
        activity.dialog.setMessageText(activity.getString(R.string.spam_sms_in_whitelist, number));
        activity.dialog.setPositiveButton(R.string.ok, new UnblockClickListener(activity, number));
        activity.dialog.setNegativeButton(R.string.cancel, new CloseClickListener(activity));
        activity.dialog.setOnCancelListener(new CancelListener(activity));
        activity.dialog.show();
    }

    public static void dismissDialog(SpamSmsDetailActivity activity)
    {
        if (activity.dialog != null)
        {
            if (activity.dialog.isShowing())
            {
                activity.dialog.dismiss();
            }
            activity.dialog = null;
        }
    }

    /** Not reported yet: the report button is offered. */
    public static void updateViews(SpamSmsDetailActivity activity)
    {
        activity.stateView.setText(R.string.spam_sms_not_reported);
        activity.reportButton.setVisibility(View.VISIBLE);
    }

    public static void showReportResult(SpamSmsDetailActivity activity, ReportSpamSmsModel model)
    {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String desc = model.getSubstateDesc();
        text.append(activity.getString(R.string.spam_sms_report_state,
                TextUtils.isEmpty(desc) ? activity.getString(R.string.spam_sms_reported) : desc));
        if (!TextUtils.isEmpty(model.getComplainDate()))
        {
            text.append('\n').append(model.getComplainDate());
        }
        text.append('\n');
        int start = text.length();
        text.append(activity.getString(R.string.spam_sms_event_details));
        text.setSpan(new EventDetailsSpan(activity), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.stateView.setText(text);
        activity.reportButton.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
    }

    public static void showReportFailed(SpamSmsDetailActivity activity)
    {
        activity.loadingView.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.spam_sms_report_failed, Toast.LENGTH_SHORT).show();
    }

    /** Sends the report on a worker thread; the handler gets message 2 or 3. */
    public static void startReport(SpamSmsDetailActivity activity, String number)
    {
        activity.loadingView.setVisibility(View.VISIBLE);
        new Thread(new SpamReportTask(activity, number), "SpamReport").start();
    }

    /** Remembers the report state of a report key ("sid-msgId"). */
    public static void setReportState(Context context, String key, int state)
    {
        context.getSharedPreferences(PREFS_REPORT_STATE, Context.MODE_PRIVATE).edit().putInt(key, state).apply();
    }

    public static Pattern getPhonePattern()
    {
        return PHONE_PATTERN;
    }

    public static ReportSms getSmsItem(SpamSmsDetailActivity activity)
    {
        return activity.smsItem;
    }

    public static SpamSmsRecord getIntentResult(SpamSmsDetailActivity activity)
    {
        return activity.record;
    }

    public static Handler getHandler(SpamSmsDetailActivity activity)
    {
        return activity.handler;
    }

    public static BlacklistManager getBlockListManager(SpamSmsDetailActivity activity)
    {
        return activity.blockListManager;
    }

    public static View getLoadingView(SpamSmsDetailActivity activity)
    {
        return activity.loadingView;
    }

    public static Resources getAppResources(SpamSmsDetailActivity activity)
    {
        return activity.getResources();
    }

    public static void setQueryTask(SpamSmsDetailActivity activity, SpamSmsQueryTask task)
    {
        activity.queryTask = task;
    }
}
