package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.antispam.AntiSpamTestSupport;
import com.daldato.optimizer.stub.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ellanix.LabelManager;
import ellanix.ReportSpamSmsModel;
import ellanix.SpamSmsRecord;
import ellanix.SpamSmsReportDao;

/** The blocked-SMS detail (opened from the SMS list): its 12321 report state, and blocking the sender. */
@RunWith(RobolectricTestRunner.class)
public class SpamSmsDetailActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
        Field f = SpamSmsReportDao.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        });
    }

    /** The intent SpamSmsListAdapter sends for a tapped row. */
    private SpamSmsDetailActivity open(int id) {
        SpamSmsRecord record = new SpamSmsRecord();
        record.id = id;
        record.number = "10690000";
        record.body = "Win a prize now";
        record.time = 1000L;
        Intent intent = new Intent(app, SpamSmsDetailActivity.class).putExtra("FIREWALL_SMS_MESSAGE", record)
                .putExtra("FIREWALL_SMS_LOCATION", "Beijing");
        SpamSmsDetailActivity activity = Robolectric.buildActivity(SpamSmsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(SpamSmsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unreportedMessageOffersReportAndBlocksItsSender() {
        SpamSmsDetailActivity activity = open(7);
        assertEquals("Win a prize now", text(activity, R.id.message));
        assertEquals(app.getString(R.string.spam_sms_not_reported), text(activity, R.id.summary));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button).getVisibility());

        activity.findViewById(R.id.action_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(LabelManager.getInstance().getBlacklistManager(app).isBlacklisted("10690000"));
    }

    @Test
    public void aFinishedReportShowsItsState() {
        ReportSpamSmsModel report = new ReportSpamSmsModel();
        report.setMsgId(8);
        report.setSid("s1");
        report.setState(3);
        report.setSubstateDesc("Handled by the operator");
        report.setComplainDate("2026-01-02 10:00:00");
        SpamSmsReportDao.getInstance(app).insertReport(report);

        SpamSmsDetailActivity activity = open(8);
        assertTrue(text(activity, R.id.summary), text(activity, R.id.summary).startsWith(
                app.getString(R.string.spam_sms_report_state, "Handled by the operator") + "\n2026-01-02 10:00:00"));
        assertEquals(View.GONE, activity.findViewById(R.id.button).getVisibility());
    }

    /**
     * A sent report keeps the sid the service assigned, under the message's id. The report address is the
     * service's own; the stand-in server answers it as the HTTP proxy.
     */
    @Test
    public void aSentReportKeepsTheServersSidForTheMessage() throws Exception {
        StubServer server = StubServer.start();
        server.handle("/12321SMSReportApi/report.api", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                StubServer.reply(ex, 200, "application/json", "{\"result\":0,\"idlist\":[{\"id\":1,\"sid\":\"s42\"}]}");
            }
        });
        SpamSmsDetailActivity activity = open(9);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            activity.findViewById(R.id.button).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.spam_sms_report_number)).setText("13800138000");
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
            for (int i = 0; i < 100 && activity.findViewById(R.id.button).getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(View.GONE, activity.findViewById(R.id.button).getVisibility());
        assertEquals("s42", SpamSmsReportDao.getInstance(app).findReportByMsgId("9").getSid());
        assertEquals(3, app.getSharedPreferences("spam_sms_report_state", 0).getInt("s42-9", 0));
    }
}
